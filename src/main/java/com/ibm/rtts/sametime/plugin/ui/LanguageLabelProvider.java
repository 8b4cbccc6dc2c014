/*
 * Supplies viewer labels for language codes. The text comes from LabelUtils.codeToText, and the
 * icon is a language image found through the plugin Activator. Each code's image is loaded once
 * from the activator's language image URL and stored in the activator's image registry, so later
 * calls for that code reuse the stored Image. Elements that are not Strings fall back to the
 * default LabelProvider behaviour.
 */
package com.ibm.rtts.sametime.plugin.ui;

import com.ibm.rtts.sametime.plugin.Activator;
import com.ibm.rtts.sametime.plugin.util.LabelUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.SortedSet;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

public class LanguageLabelProvider extends LabelProvider {
    
    /**
     * Device on which language images are created.
     */
    private Device mDevice;

    public LanguageLabelProvider(Device device) {
        mDevice = device;
    }

    @Override
    public Image getImage(Object element) {
        Image retImage;
        if (element instanceof String) {
            SortedSet options = Activator.getDefault().getLanguageOptions();
            // Only codes in the activator's language options get an image; any other String gets
            // the default.
            if (options.contains(element))
                retImage = getLanguageImage(mDevice, (String) element);
            else
                retImage = super.getImage(element);
        }
        else
            retImage = super.getImage(element);
        return retImage;
    }
    
    @Override
    public String getText(Object element) {
        if (element instanceof String) {
            return LabelUtils.codeToText((String) element);
        } else {
            return super.getText(element);
        }
    }
    
    public Image getLanguageImage(Device dev, String lang) {
        Image img = Activator.getDefault().getImageRegistry().get(lang);
            // On a registry miss the image is read from the code's URL and stored under the code.
            // If reading fails, null is returned and nothing is cached, so the next call tries
            // again.
            if (img == null) {
                URL url = Activator.getDefault().getLanguageImageURL(lang);
                try (InputStream in = url.openStream()) {
                    img = new Image(dev, in);
                    Activator.getDefault().getImageRegistry().put(lang, img);
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.getLogger("LanguageLabelProvider").warning(
                            new StringBuffer(" getLanguageImage() - ").append(
                                    e.getMessage()).toString());
                }
            }
        return img;
    }
}
