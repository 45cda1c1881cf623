package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.DocumentMyFolderFrag;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.DocumentSharedFileFrag;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.DocumentSharedFolderFrag;

/**
 * The document home: my folders, folders shared with me and files shared with me, one tab each.
 * AppGlobals.documenttabcount (1, 2 or 3) names the tab to show and to reload.
 */
public class NewDocumentMain extends AppCompatActivity {

    public DocumentMyFolderFrag myFolderFrag;
    public DocumentSharedFolderFrag sharedFolderFrag;
    public DocumentSharedFileFrag sharedFileFrag;
    ViewPager viewPager;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_document_main);
        myFolderFrag = new DocumentMyFolderFrag();
        sharedFolderFrag = new DocumentSharedFolderFrag();
        sharedFileFrag = new DocumentSharedFileFrag();
        final Fragment[] pages = {myFolderFrag, sharedFolderFrag, sharedFileFrag};
        final String[] titles = {getString(R.string.my_folders), getString(R.string.shared_folders), getString(R.string.shared_files)};
        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        if (AppGlobals.documenttabcount >= 1 && AppGlobals.documenttabcount <= 3) {
            viewPager.setCurrentItem(AppGlobals.documenttabcount - 1);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back from a folder or a file, the tab named by documenttabcount is loaded again, unless a
     * share dialog is open (it waits for a picked contact).
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumed && AppGlobals.shareDialogVisible == 0) {
            reloadTab();
        }
        resumed = true;
    }

    void reloadTab() {
        if (AppGlobals.documenttabcount == 2) {
            sharedFolderFrag.getDocumentList("", 0);
        } else if (AppGlobals.documenttabcount == 3) {
            sharedFileFrag.getDocumentList("", 0);
        } else if (myFolderFrag.isAdded()) {
            myFolderFrag.getDocumentList("", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200: back from a shared file, which may have been unshared there.
        if (requestCode == 200 && sharedFileFrag.isAdded()) {
            AppGlobals.documenttabcount = 3;
            sharedFileFrag.getDocumentList("", 0);
        }
    }
}
