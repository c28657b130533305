package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Parses a compact, delimited tree encoding into a map from each encoded
 * name to its {@link RuleOutcome}.
 */
@GwtCompatible
public class ExpressionParser {
    private static final Joiner joiner = Joiner.on("");

    /**
     * Parses an encoded tree into a RuleOutcome map.
     *
     * @param regexp the encoded tree.
     *
     * @return the rule outcome.
     */
    public static ImmutableMap<String, RuleOutcome> parse(CharSequence regexp) {
        // Example: "moc!.elpmaxe??" maps "com" to the outcome for '!' and "example.com" to the
        // outcome for '?', consuming all 14 chars.
        ImmutableMap.Builder<String, RuleOutcome> builder = ImmutableMap.builder();
        int length = regexp.length();

        // Each top-level call starts with an empty branch and returns how many chars it consumed.
        for (int i = 0; i < length; ) {
            i += parseInto(Lists.<CharSequence>newLinkedList(), regexp.subSequence(i, length), builder);
        }

        return builder.build();
    }

    private static int parseInto(List<CharSequence> branch, CharSequence regexp, ImmutableMap.Builder<String,
            RuleOutcome> builder) {
        char witness = '\0';
        int length = regexp.length();
        int i = 0;

        for (; i < length; i++) {
            witness = regexp.charAt(i);
            if (witness == '&' || witness == '?'
                    || witness == '!' || witness == ':'
                    || witness == ',') {
                break;
            }
        }

        // reverse the leaf, keeping surrogate pairs intact
        CharSequence token = reverseKeepingSurrogates(regexp.subSequence(0, i));
        // add the new leaf
        branch.add(0, token);

        // The key is the branch joined leaf first, so a child's text comes before its parent's.
        // '&' adds no entry of its own, and empty keys are skipped.
        if (witness == '!' || witness == '?'
                || witness == ':' || witness == ',') {
            String tokenDescription = joiner.join(branch);
            if (tokenDescription.length() > 0) {
                builder.put(tokenDescription, RuleOutcome.fromChar(witness));
            }
        }

        i++;
        // '?' and ',' close the node with no children. Other delimiters read children until one of
        // them is followed by '?' or ','.
        if (witness != '?' && witness != ',') {
            for (; i < length; ) {
                i += parseInto(branch, regexp.subSequence(i, length), builder);
                // a '?' or ',' ends this branch
                if ((regexp.charAt(i) == '?') || (regexp.charAt(i) == ',')) {
                    i++; // skip the terminator
                    break;
                }
            }
        }

        // Pop this leaf so the shared branch list is back at the parent's path.
        branch.remove(0);

        return i;
    }

    /*
     * Reverses a sequence while keeping each surrogate pair in its original order.
     */
    private static CharSequence reverseKeepingSurrogates(CharSequence string) {
        CharSequence reversed = string;
        final int length = string.length();

        // Example: chars a, H, L, with H and L a surrogate pair, reverse to H, L, a rather than L,
        // H, a. Length 0 or 1 is returned as is.
        if (length > 1) {
            char[] items = new char[length];
            items[0] = string.charAt(length - 1);

            for (int i = 1; i < length; i++) {
                items[i] = string.charAt(length - 1 - i);
                if (Character.isSurrogatePair(items[i], items[i - 1])) {
                    swap(items, i - 1, i);
                }
            }

            reversed = new String(items);
        }

        return reversed;
    }

    /*
     * Swaps two chars of an array.
     */
    private static void swap(final char[] array, final int i, final int j) {
        final char s = array[i];
        array[i] = array[j];
        array[j] = s;
    }
}
