package com.ibm.rtts.sametime.plugin.ui;

import com.ibm.rtts.sametime.plugin.ConstPreferences;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * A tool class to provide the label string for the Translation placement combo
 * box of the incoming or outgoing direction.
 */
public class TranslationPlacementLabelProvider extends LabelProvider {

    /* @
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        if(element instanceof Integer){
            switch ((Integer)element) {
                case ConstPreferences.TRANSLATION_PLACEMENT_REPLACE_TRANSLATED_PRIMARY:
                    return "Display translation, replace on hover with original";
                case ConstPreferences.TRANSLATION_PLACEMENT_REPLACE_NATIVE_PRIMARY:
                    return "Display original, replace on hover with translation";
                case ConstPreferences.TRANSLATION_PLACEMENT_APPEND_TRANSLATED_PRIMARY:
                    return "Display translation, append original";
                case ConstPreferences.TRANSLATION_PLACEMENT_APPEND_NATIVE_PRIMARY:
                    return "Display original, append translation";
            }//end switch
        }//end if
    
        // call the super()
        return super.getText(element);
    }

}
