/*
 * Holds a replacement ancestor class name, the ancestor name it replaces, a super flag and the
 * rewrite rules they belong to, all fixed at construction.
 */
package com.microsoft.intune.mam;

import com.microsoft.intune.mam.rewrite.ClassName;

class BaseClassReplacement {

    final ClassName       mNewAncestor;
    final ClassName       mOldAncestor;
    final boolean         mIsSuper;
    final RewriteRulesImpl mRewriteRules;

    public BaseClassReplacement(ClassName newAncestor, boolean isSuper, ClassName oldAncestor, RewriteRulesImpl rewriteRules) {
        mNewAncestor = newAncestor;
        mIsSuper = isSuper;
        mOldAncestor = oldAncestor;
        mRewriteRules = rewriteRules;
    }
}
