// Stand-in for GalleryFinal's theme: the dialog theme its picker lists are shown with.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig DARK = new ThemeConfig(android.R.style.Theme_DeviceDefault_Dialog_Alert);

    final int dialogTheme;

    private ThemeConfig(int dialogTheme) {
        this.dialogTheme = dialogTheme;
    }
}
