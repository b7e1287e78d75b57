/*
 * Supplies the eight pages of the stock screen. getCount and getPageTitle read TAB_TITLES, while
 * getItem maps the same positions to fragments, so the array order and the switch must change
 * together.
 */
package tab10.inventory.onestock.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import tab10.inventory.onestock.CatalogFragment;
import tab10.inventory.onestock.FoodsFragment;
import tab10.inventory.onestock.InstockFragment;
import tab10.inventory.onestock.InvenmeterialFragment;
import tab10.inventory.onestock.MeterialFragment;
import tab10.inventory.onestock.ProductFragment;
import tab10.inventory.onestock.UnitFragment;
import tab10.inventory.onestock.VendorFragment;

/**
 * The tabs of the stock screen.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i titles the page that getItem builds for case i. Adding a tab means adding both a
     * title here and a case below.
     */
    private static final String[] TAB_TITLES = new String[]{"สินค้า", "สต๊อกสินค้า", "วัตถุดิบ", "สต๊อกวัตถุดิบ",
            "สินค้าผลิต", "หมวดสินค้า", "หน่วยสินค้า", "ผู้จำหน่าย"};

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Each call makes a new fragment. FragmentPagerAdapter keeps fragments by
                // position, so getItem runs only when that page's fragment is not already held.
                return new ProductFragment();
            case 1:
                return new InstockFragment();
            case 2:
                return new MeterialFragment();
            case 3:
                return new InvenmeterialFragment();
            case 4:
                return new FoodsFragment();
            case 5:
                return new CatalogFragment();
            case 6:
                return new UnitFragment();
            // Position 7, and any other unmatched value, lands here and gives VendorFragment.
            default:
                return new VendorFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException past index 7; the pager only asks for positions
        // below getCount.
        return TAB_TITLES[position];
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
