// Stand-in for the Wacom ink device library (CDL, not served by any registry): the actions the ink device asks of its user.
package com.wacom.cdl.enums;

public enum UserAction {
    TAP_BUTTON_TO_CONFIRM_CONNECTION,
    TAP_BUTTON_TO_RESTORE_CONNECTION,
    HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE
}
