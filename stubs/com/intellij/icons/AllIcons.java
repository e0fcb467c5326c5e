// Stand-in for the IDE host's API: blank placeholder icons.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
  public static final class Actions {
    public static final Icon Edit = new ImageIcon();
  }

  public static final class RunConfigurations {
    public static final class TestState {
      public static final Icon Run = new ImageIcon();
      public static final Icon Run_run = new ImageIcon();
    }
  }
}
