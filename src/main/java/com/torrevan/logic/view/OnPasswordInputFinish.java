/*
 * Callbacks a code-entry view fires on completion and on keyboard show and hide.
 */
package com.torrevan.logic.view;

public interface OnPasswordInputFinish {
     void inputFinish();
     void onshow();
     void onHide();
}
