/*
 * Constant asset paths for the bundled fonts. Each font path is FONTS_PREFIX joined to a file
 * name, so each constant names a file under the fonts folder. Interface fields are implicitly
 * public, static and final.
 */
package com.norsato.selfiecamera.helper;

public interface FontsHelper {
  String FONTS_PREFIX = "fonts/";
  /**
   * Not used to build any path here; LayoutDefinition declares a field of the same name with the
   * same value.
   */
  String DRAWABLE_PREFIX = "drawable://";

  String LUCIAN_SCHOENSCHRIFT = FONTS_PREFIX + "Lucian Schoenschrift CAT.ttf";
  String LOBSTER = FONTS_PREFIX + "Lobster_1.3.otf";
  String GREAT_VIBES = FONTS_PREFIX + "GreatVibes-Regular.ttf";
  String POETSEN_ONE = FONTS_PREFIX + "PoetsenOne-Regular.otf";
  String COURGETTE = FONTS_PREFIX + "Courgette-Regular.TTF";
  String COMIC_SANS = FONTS_PREFIX + "ComicSansMS3.TTF";
  String MONOTYPE_CORSIVA = FONTS_PREFIX + "Monotype Corsiva.TTF";
  String DANCING_SCRIPT = FONTS_PREFIX + "DancingScript-Regular.TTF";
  String ABEL_REGULAR = FONTS_PREFIX + "Abel-Regular.ttf";
  String COOPER_HEWITT = FONTS_PREFIX + "CooperHewitt-Book.otf";
  String BEBAS_NEUE_REGULAR = FONTS_PREFIX + "BebasNeue Regular.otf";
  String CONSTANTIA = FONTS_PREFIX + "Constantia Bold Italic.TTF";
}
