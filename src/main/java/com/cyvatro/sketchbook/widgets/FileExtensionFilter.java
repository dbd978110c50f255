package com.cyvatro.sketchbook.widgets;

/**
 * File extension filter.  Matches any file that ends in any of the extensions
 * provided in the constructor.  Match is case-insensitive.  If filtering is
 * not enabled, all names are accepted.
 *
 */
public class FileExtensionFilter {

    private String[] extensions;
    private boolean enabled;

    public FileExtensionFilter(String[] exts) {
        extensions = exts;
        enabled = true;
    }

    /**
     * Only the text after the last dot is compared, so "a.tar.PNG" matches "png". A name with no
     * dot, or a null path, is rejected, and a trailing dot yields an empty extension.
     */
    public boolean accepts(String path) {
        boolean accept = false;
        if (enabled) {
            if (path != null) {
                int index = path.lastIndexOf('.');
                if (index >= 0) {
                    String ext = path.substring(index + 1);
                    for (String allowed : extensions) {
                        if (allowed.equalsIgnoreCase(ext)) {
                            accept = true;
                            break;
                        }
                    }
                }
            }
        } else {
            // With filtering disabled, every path is accepted, including null.
            accept = true;
        }
        return accept;
    }
    
}
