// Stand-in for MagicFilter's filter types (com.seu.magicfilter, a GPU renderer): not served by
// any registry. This CPU stand-in gives each look a colour matrix.
package com.seu.magicfilter.filter.helper;

/**
 * NONE plus the filter looks. Each look is a saturation followed by a per-channel scale and an
 * offset added to every channel.
 */
public enum MagicFilterType {
    NONE(1f, 1f, 1f, 1f, 0f),
    WARM(1.1f, 1.15f, 1.0f, 0.8f, 0f),
    COOL(1f, 0.85f, 1.0f, 1.2f, 0f),
    SEPIA(0f, 1.1f, 0.9f, 0.65f, 10f),
    MONO(0f, 1f, 1f, 1f, 0f),
    VIVID(1.8f, 1f, 1f, 1f, 0f),
    FADE(0.6f, 0.85f, 0.85f, 0.85f, 40f),
    ROSE(1f, 1.2f, 0.9f, 1.0f, 10f),
    LIME(1f, 0.9f, 1.2f, 0.85f, 0f),
    NIGHT(0.7f, 0.7f, 0.75f, 1.0f, -20f),
    SUNNY(1.2f, 1.1f, 1.1f, 0.9f, 20f),
    BLUSH(0.9f, 1.1f, 0.95f, 1.05f, 25f),
    OCEAN(1.1f, 0.7f, 1.0f, 1.25f, 0f),
    AUTUMN(1.3f, 1.2f, 0.85f, 0.7f, 0f),
    DUSK(0.8f, 1.0f, 0.8f, 1.1f, -10f),
    FILM(0.7f, 1.05f, 1.0f, 0.9f, 15f),
    NOIR(0f, 1.3f, 1.3f, 1.3f, -40f),
    GLOW(1.1f, 1.1f, 1.1f, 1.1f, 30f);

    final float saturation, red, green, blue, offset;

    MagicFilterType(float saturation, float red, float green, float blue, float offset) {
        this.saturation = saturation;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.offset = offset;
    }
}
