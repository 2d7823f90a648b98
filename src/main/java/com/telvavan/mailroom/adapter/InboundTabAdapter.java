/*
 * Supplies the two pages of a tabbed inbound-mail pager: position 0 gives the all-mails fragment
 * and position 1 the registered-mails fragment, while the number of pages comes from the caller.
 */
package com.telvavan.mailroom.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvavan.mailroom.tabmaildetails.fragmentInboundAllMails;
import com.telvavan.mailroom.tabmaildetails.fragmentInboundRegisteredMails;

public class InboundTabAdapter extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;

    public InboundTabAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, but the pager calls this only for a page it has no
        // fragment for yet; positions past 1 return null.
        switch (position) {
            case 0:
                fragmentInboundAllMails allMails = new fragmentInboundAllMails();
                return allMails;
            case 1:
                fragmentInboundRegisteredMails registeredMails = new fragmentInboundRegisteredMails();
                return registeredMails;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
