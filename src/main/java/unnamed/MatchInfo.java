/*
 * Holds a root and code string pair that is compared by value. Equality and hashing both use the
 * two fields.
 */
package unnamed;

public final class MatchInfo {
    public final String root;
    public final String code;

    public MatchInfo(String root, String code) {
        this.root = root;
        this.code = code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MatchInfo)) {
            return false;
        }
        MatchInfo matchInfo = (MatchInfo) other;
        return this.root.equals(matchInfo.root) && this.code.equals(matchInfo.code);
    }

    @Override
    public final int hashCode() {
        // Computes root times 31 plus code, so equal pairs hash alike. A null field throws
        // NullPointerException here and in equals.
        return this.code.hashCode() + (this.root.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "EslesmeBilgisi(kok=" + this.root + ", kod=" + this.code + ")";
    }
}
