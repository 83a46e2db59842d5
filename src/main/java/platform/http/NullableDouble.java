/*
 * Immutable double that can also represent an absent value. The no-arg constructor builds the null
 * form, getNullableValue maps that back to a boxed null, and toString shows "--" for it.
 */
package platform.http;

import java.io.Serializable;

public class NullableDouble implements Serializable {
    public final double value;
    public final boolean nullValue;

    public NullableDouble() {
        this.nullValue = true;
        // The null form stores 0, so getValue cannot tell it from a real zero; isNull or
        // getNullableValue can.
        this.value = 0;
    }

    public NullableDouble(double value) {
        this.nullValue = false;
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public Double getNullableValue() {
        if (isNull()) {
            return null;
        } else {
            return value;
        }
    }

    public boolean isNull() {
        return nullValue;
    }

    @Override
    public String toString() {
        if (nullValue) {
            return "--";
        } else {
            return "" + value;
        }
    }
}
