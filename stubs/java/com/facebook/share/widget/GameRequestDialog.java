// Stand-in for the Facebook SDK's GameRequestDialog (com.facebook.share.widget): the type only;
// the game declares a field of it and never uses it.
package com.facebook.share.widget;

public class GameRequestDialog {
}
