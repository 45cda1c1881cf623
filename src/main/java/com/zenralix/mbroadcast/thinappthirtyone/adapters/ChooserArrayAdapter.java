/*
 * Shows a list of package names as app entries. Each row from the base ArrayAdapter has its text
 * replaced by the installed app's label, with the app icon drawn to its left. Labels and icons
 * come from the PackageManager captured at construction.
 */
package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ChooserArrayAdapter extends ArrayAdapter<String> {

    PackageManager mPm;
    List<String> mPackages;
    int mTextViewResourceId;

    public ChooserArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes
            int textViewResourceId, @NonNull List<String> objects) {

        super(context,  resource, textViewResourceId, objects);
        mPm = context.getPackageManager();

        this.mTextViewResourceId = textViewResourceId;
        this.mPackages = objects;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String packageName = mPackages.get(position);
        // The base class inflates or reuses the row and fills the text view with the package name,
        // which is then overwritten; if the package is not installed, the exception is printed and
        // the row keeps the raw name.
        View v = super.getView(position, convertView, parent);

        try {
            ApplicationInfo applicationInfo = mPm.getApplicationInfo(packageName, 0);
            CharSequence label = mPm.getApplicationLabel(applicationInfo);
            Drawable icon = mPm.getApplicationIcon(packageName);

            TextView textView = v.findViewById(mTextViewResourceId);
            textView.setText(label);
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null,null, null);
            // 12 dp becomes pixels by screen density, e.g. 24 px at density 2.0.
            int padPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getContext().getResources().getDisplayMetrics());
            textView.setCompoundDrawablePadding(padPx);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }
}
