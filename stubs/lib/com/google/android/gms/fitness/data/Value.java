// Stand-in for the Google Fit client (com.google.android.gms:play-services-fitness), which no registry
// reachable here serves. Written from this project's callers (GoogleFitUpdateService, GoogleFitActivity):
// a history kept per signed-in account; only the data points recorded through insertData come back.
package com.google.android.gms.fitness.data;

/**
 * One field's value in a data point.
 */
public final class Value {
    private final Field field;
    private final Object value;

    Value(Field field, Object value) {
        this.field = field;
        this.value = value;
    }

    public int asInt() {
        check(Field.FORMAT_INT32);
        return (Integer) value;
    }

    public float asFloat() {
        check(Field.FORMAT_FLOAT);
        return (Float) value;
    }

    public String asActivity() {
        check(Field.FORMAT_STRING);
        return (String) value;
    }

    private void check(int format) {
        if (field.format != format) throw new IllegalStateException("Value of " + field + " has another format");
    }
}
