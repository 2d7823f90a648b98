/*
 * Immutable write settings shared by the serializers: whether null members are skipped, the rules
 * for when keys and values are quoted, and the string escaper. The no-arg constructor, and so
 * DEFAULT, uses the JsonDefaults rule for both keys and values and never skips nulls.
 */
package json;

import java.io.IOException;

public final class JsonWriteOptions
{
    public static final JsonWriteOptions DEFAULT;
    public final StringEscaper escaper;
    public final QuotePredicate keyQuotingRule;
    public final boolean skipNulls;
    public final QuotePredicate valueQuotingRule;

    static {
        DEFAULT = new JsonWriteOptions();
    }

    public JsonWriteOptions() {
        this.skipNulls = false;
        this.keyQuotingRule = JsonDefaults.QUOTE_RULE;
        this.valueQuotingRule = this.keyQuotingRule;
        this.escaper = JsonDefaults.ESCAPER;
    }

    /**
     * Consults only the key rule. When it says to quote, the escaped text is wrapped in double
     * quotes, and a null s gives an empty quoted string. Otherwise s is appended raw, so a null
     * becomes the text null.
     */
    public final void appendQuoted(final String s, final StringBuilder sb) throws IOException {
        if (this.keyQuotingRule.shouldQuote(s)) {
            sb.append('\"');
            final StringEscaper escaper = this.escaper;
            if (s != null) {
                escaper.escape(s, sb);
            }
            sb.append('\"');
        }
        else {
            sb.append(s);
        }
    }
}
