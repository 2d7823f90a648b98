package com.microsoft.intune.mam;

import com.microsoft.intune.mam.report.MamifyClassReport;
import com.microsoft.intune.mam.rewrite.ClassName;
import com.microsoft.intune.mam.rewrite.ClassRename;
import com.microsoft.intune.mam.rewrite.RewriteException;

import javassist.bytecode.BadBytecode;
import javassist.bytecode.CodeIterator;
import javassist.bytecode.ConstPool;
import javassist.bytecode.MethodInfo;
import javassist.bytecode.Opcode;
import javassist.expr.NewExpr;

/**
 * Purpose:  Rewrite a class initializer statement with another class.
 */
class InitializerRewriteRule {
    private ClassName mOrigClass;
    private ClassName mNewClass;

    public InitializerRewriteRule(ClassRename rename) {
        mOrigClass = rename.getOriginalName();
        mNewClass  = rename.getNewName();
    }

    /**
     * Points a NEW instruction and its constructor call at the replacement class.
     */
    private void rewriteByteCode(final NewExpr newExpr) throws RewriteException, BadBytecode {
        CodeIterator iter         = newExpr.where().getMethodInfo().getCodeAttribute().iterator();
        ConstPool constantPool    = newExpr.where().getMethodInfo().getConstPool();
        int index                 = newExpr.indexOfBytecode();
        int newIndex              = -1;

        /**
         * The original byte code snippit for example:
         *
         *   new #15 dup invokespecial #16
         *
         * We need to parse out the first parameter after the new op code.  It will be an index into
         * the constant pool which will be a tuple where the first value is the class name.  We then
         * want to assign that to our new class name.  After that, we want to call invokespecial.
         * The initializer was variable so this is done incase the call had arguments (they are already
         * on the stack from before).
         */

        /**
         * Iterate in order to find the 'newIndex' value (index into the bytecode that we want to change)
         *                  the 'addr' value (index into the constant pool for the class name (offset 1 bytes in))
         */
        int i = 0;
        // Scans from the start up to the constructor call and keeps the last NEW of the original
        // class before it.
        while (i < index) {
            if (iter.byteAt(i) == Opcode.NEW) {
                int addr = iter.u16bitAt(i + 1);
                if (mOrigClass.humanName().equals(constantPool.getClassInfo(addr)))
                    newIndex = i;
            }
            i = iter.next();
        }

        /**
         * If we didn't find a new expression (it should be), then throw an exception
         */
        if (newIndex < 0)
            throw new RewriteException("Cannot parse new expression");

        /*
         * Add this class name to the constant pool if it isn't already their
         */
        newIndex++;
        final int newClassName = constantPool.addClassInfo(mNewClass.humanName());
        iter.write16bit(newClassName, newIndex);

        /*
         * Construct the invokespecial line with the class inserted into it
         */
        final int invokespecial = constantPool.addMethodrefInfo(newClassName, MethodInfo.nameInit, newExpr.getSignature());
        // index is the invokespecial, and its operand starts one byte later.
        iter.write16bit(invokespecial, index + 1);
    }

    public ClassName getOriginal() {
        return mOrigClass;
    }

    public void javassistRewrite(final NewExpr newExpr, MamifyClassReport report) throws RewriteException {
        try {
            rewriteByteCode(newExpr);
        } catch (BadBytecode e) {
            // Bad bytecode is rethrown as RewriteException, and in that case the report does not
            // record the rewrite.
            throw new RewriteException("Cannot apply InitializerRewriteRule for " + mOrigClass.humanName(), e);
        }
        report.addInitializerRewrite(mOrigClass, mNewClass);
    }
}
