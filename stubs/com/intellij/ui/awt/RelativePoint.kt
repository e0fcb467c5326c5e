// Stand-in for the IDE host's API.
package com.intellij.ui.awt

import java.awt.Point

class RelativePoint(val point: Point)
