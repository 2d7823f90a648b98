/*
 * Wraps one of two asset-matching methods as a java.util.Predicate: selector 0 calls
 * FragmentVMSCreate.matchesAsset, any other value FragmentVMSManagerCreate.matchesAsset, each with
 * the stored argument.
 */
package com.telvavan.vms;

import com.telvavan.vms.model.AssetsId;

import java.util.function.Predicate;

public final class AssetsPredicate implements Predicate {
    public final int selector;
    public final String argument;

    public AssetsPredicate(String str, int i) {
        this.selector = i;
        this.argument = str;
    }

    @Override
    public final boolean test(Object obj) {
        switch (selector) {
            case 0: {
                // The tested object is cast to AssetsId, so any other type throws
                // ClassCastException.
                return FragmentVMSCreate.matchesAsset(this.argument, (AssetsId) obj);
            }

            default: {
                return FragmentVMSManagerCreate.matchesAsset(this.argument, (AssetsId) obj);
            }
        }
    }
}
