/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

/* A 4x4 matrix stored row-major, with the JSR-184 operations the game calls. */
public final class Transform {
    private final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public Transform(Transform transform) {
        set(transform);
    }

    /**
     * An array shorter than 16 throws ArrayIndexOutOfBoundsException here, where JSR-184 throws
     * IllegalArgumentException.
     */
    public void set(float[] matrix) {
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void set(Transform transform) {
        System.arraycopy(transform.m, 0, m, 0, 16);
    }

    /**
     * An array shorter than 16 throws ArrayIndexOutOfBoundsException here, where JSR-184 throws
     * IllegalArgumentException.
     */
    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }
    }

    public void postTranslate(float tx, float ty, float tz) {
        float[] t = new float[16];
        t[0] = 1.0f; t[5] = 1.0f; t[10] = 1.0f; t[15] = 1.0f;
        t[3] = tx; t[7] = ty; t[11] = tz;
        postMultiply(t);
    }

    public void postScale(float sx, float sy, float sz) {
        float[] s = new float[16];
        s[0] = sx; s[5] = sy; s[10] = sz; s[15] = 1.0f;
        postMultiply(s);
    }

    /* Rotation by angle degrees counter-clockwise about the axis (ax, ay, az). */
    public void postRotate(float angle, float ax, float ay, float az) {
        double len = Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0.0) {
            if (angle == 0.0f) {
                return;
            }
            throw new IllegalArgumentException();
        }
        double x = ax / len, y = ay / len, z = az / len;
        double a = Math.toRadians(angle);
        double c = Math.cos(a), s = Math.sin(a), k = 1.0 - c;
        float[] r = new float[16];
        r[0] = (float)(c + x * x * k);
        r[1] = (float)(x * y * k - z * s);
        r[2] = (float)(x * z * k + y * s);
        r[4] = (float)(y * x * k + z * s);
        r[5] = (float)(c + y * y * k);
        r[6] = (float)(y * z * k - x * s);
        r[8] = (float)(z * x * k - y * s);
        r[9] = (float)(z * y * k + x * s);
        r[10] = (float)(c + z * z * k);
        r[15] = 1.0f;
        postMultiply(r);
    }

    public void postMultiply(Transform transform) {
        postMultiply(transform.m);
    }

    /* this = this * b */
    private void postMultiply(float[] b) {
        float[] a = new float[16];
        System.arraycopy(m, 0, a, 0, 16);
        float[] bb = new float[16];
        System.arraycopy(b, 0, bb, 0, 16);
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0f;
                for (int i = 0; i < 4; i++) {
                    sum += a[row * 4 + i] * bb[i * 4 + col];
                }
                m[row * 4 + col] = sum;
            }
        }
    }

    public void transpose() {
        for (int row = 0; row < 4; row++) {
            for (int col = row + 1; col < 4; col++) {
                float t = m[row * 4 + col];
                m[row * 4 + col] = m[col * 4 + row];
                m[col * 4 + row] = t;
            }
        }
    }

    /* Gauss-Jordan elimination with partial pivoting; a singular matrix throws ArithmeticException. */
    public void invert() {
        double[] a = new double[16];
        double[] inv = new double[16];
        for (int i = 0; i < 16; i++) {
            a[i] = m[i];
            inv[i] = (i % 5 == 0) ? 1.0 : 0.0;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) {
                if (Math.abs(a[row * 4 + col]) > Math.abs(a[pivot * 4 + col])) {
                    pivot = row;
                }
            }
            if (a[pivot * 4 + col] == 0.0) {
                throw new ArithmeticException("singular matrix");
            }
            if (pivot != col) {
                for (int i = 0; i < 4; i++) {
                    double t = a[col * 4 + i]; a[col * 4 + i] = a[pivot * 4 + i]; a[pivot * 4 + i] = t;
                    t = inv[col * 4 + i]; inv[col * 4 + i] = inv[pivot * 4 + i]; inv[pivot * 4 + i] = t;
                }
            }
            double p = a[col * 4 + col];
            for (int i = 0; i < 4; i++) {
                a[col * 4 + i] /= p;
                inv[col * 4 + i] /= p;
            }
            for (int row = 0; row < 4; row++) {
                if (row != col) {
                    double f = a[row * 4 + col];
                    if (f != 0.0) {
                        for (int i = 0; i < 4; i++) {
                            a[row * 4 + i] -= f * a[col * 4 + i];
                            inv[row * 4 + i] -= f * inv[col * 4 + i];
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            m[i] = (float)inv[i];
        }
    }

    /* Multiplies each 4-component column vector in v by this matrix, in place. */
    public void transform(float[] v) {
        if (v.length % 4 != 0) {
            throw new IllegalArgumentException();
        }
        for (int j = 0; j < v.length; j += 4) {
            float x = v[j], y = v[j + 1], z = v[j + 2], w = v[j + 3];
            for (int row = 0; row < 4; row++) {
                v[j + row] = m[row * 4] * x + m[row * 4 + 1] * y + m[row * 4 + 2] * z + m[row * 4 + 3] * w;
            }
        }
    }
}
