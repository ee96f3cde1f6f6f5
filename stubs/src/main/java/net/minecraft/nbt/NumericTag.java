// Stand-in for Minecraft's NumericTag: only what Teraphobia uses.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number m_8103_();

    public long m_7046_() {
        return m_8103_().longValue();
    }

    public int m_7047_() {
        return m_8103_().intValue();
    }

    public byte m_7063_() {
        return m_8103_().byteValue();
    }

    public float m_7057_() {
        return m_8103_().floatValue();
    }

    public double m_7061_() {
        return m_8103_().doubleValue();
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Number.equals: NaN equals NaN, 0.0 differs from -0.0; game tags use ==.
        return o != null && o.getClass() == getClass() && m_8103_().equals(((NumericTag) o).m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }
}
