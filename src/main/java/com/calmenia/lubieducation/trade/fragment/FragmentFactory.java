/*
 * Hands out one fragment per trade tag, creating it on first request and caching it in a static
 * map. Later calls with the same tag return the same instance for as long as the map holds it.
 */
package com.calmenia.lubieducation.trade.fragment;

import com.calmenia.lubieducation.base.ui.BaseFragment;

import java.util.HashMap;

public class FragmentFactory {
    public static final String SELL = "sell";
    public static final String BUY = "buy";
    public static final String COLLECTIONS_BUY = "buyCollections";
    public static final String COLLECTIONS_SELL = "sellCollections";
    /**
     * Public and static, so entries outlive any single Activity and can be read or changed from
     * other code.
     */
    public static HashMap<String, BaseFragment> fragmentFactory = new HashMap<String, BaseFragment>();

    public static BaseFragment getFragmentByTag(String tag) {
        BaseFragment result = fragmentFactory.get(tag);
        if (result == null) {
            // A tag outside the four constants throws IllegalArgumentException and nothing is
            // cached. A null tag throws NullPointerException from the String switch.
            switch (tag) {
                case SELL:
                    result = new TradeSellFragment();
                    break;
                case BUY:
                    result = new TradeBuyFragment();
                    break;
                case COLLECTIONS_BUY:
                    result = new CollectionsBuyFragment();
                    break;
                    case COLLECTIONS_SELL:
                    result = new CollectionsSellFragment();
                    break;
                default:
                    throw new IllegalArgumentException(tag
                            + ": is an invalid flag which cannot be found.");
            }
            fragmentFactory.put(tag, result);
        }
        return result;
    }
}
