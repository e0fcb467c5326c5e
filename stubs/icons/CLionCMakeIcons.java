// Stand-in for the IDE host's API: a blank placeholder icon.
package icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class CLionCMakeIcons {
  public static final Icon CMakeLoadChanges = new ImageIcon();
}
