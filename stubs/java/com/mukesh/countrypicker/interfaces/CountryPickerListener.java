// Stand-in for the country picker library (com.mukesh.countrypicker, not served by any registry):
// told the country the user picked.
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
