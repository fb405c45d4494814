// Stand-in for PictureSelector's PictureWindowAnimationStyle (com.luck.picture.lib): the picker's
// enter and exit animations. The plain stand-in screens open with the default ones.
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
}
