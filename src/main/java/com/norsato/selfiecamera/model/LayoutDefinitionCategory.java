/*
 * A named group of layout definitions. The group is labelled either by text (catName) or by a
 * drawable resource id (catRes); each constructor sets one and leaves the other unset.
 */
package com.norsato.selfiecamera.model;

import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefinitionCategory implements Serializable {
    public int catRes;
    public String catName;
    public ArrayList<LayoutDefinition> layoutDefinitions;

    public LayoutDefinitionCategory(String catName, ArrayList<LayoutDefinition> layoutDefinitions) {
        this.catName = catName;
        this.layoutDefinitions = layoutDefinitions;
    }
    public LayoutDefinitionCategory(int catRes, ArrayList<LayoutDefinition> layoutDefinitions) {
        this.catRes = catRes;
        this.layoutDefinitions = layoutDefinitions;
    }

    /**
     * Shows the name when one is set; otherwise it clears the text and shows catRes as a left
     * icon. Each branch clears what the other sets, so a TextView that is reused never shows both.
     */
    public void setCatName(TextView textView){
        if (catName!=null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setText(catName);
        } else {
            textView.setText("");
            textView.setCompoundDrawablesWithIntrinsicBounds(catRes,0,0,0);
        }
    }
}
