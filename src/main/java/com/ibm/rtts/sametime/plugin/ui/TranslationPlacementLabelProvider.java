package com.ibm.rtts.sametime.plugin.ui;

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
                case 0:
                    return "Display translation, replace on hover with original";
                case 1:
                    return "Display original, replace on hover with translation";
                case 2:
                    return "Display translation, append original";
                case 3:
                    return "Display original, append translation";
            }//end switch
        }//end if
    
        // call the super()
        return super.getText(element);
    }

}
