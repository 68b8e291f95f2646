/*
 * Holds one session's settings as public fields. SettingsProvider.load sets them by reflection
 * when a JSON key equals a field name, so renaming a field silently drops its key. A field with no
 * matching key keeps the Java default, except the five given initial values below. The declared
 * type decides the conversion: int, float, boolean, String, the detect-method enum, int[] or
 * String[][].
 */
package com.evvemex.liveness;

import com.evvemex.lv5.sdk.manager.bean.FaceLivenessDetectMethod;

/**
 * One session's settings, filled from the config reply's "settings" object by field name (SettingsProvider).
 */
public class SdkSettings {
    public int a, A3, a3, b, B3, C3, dataSyncMode, E0, f1, f2, f3, g, g1;
    public int G2, G3, h, h2, h3, I2, i2, I3, i3, j, J2;
    public int j2, j3, k, K2, k2, l, L2, m, M2, m2, n, N2;
    public int o, o3, p, P1, p2, p3, q, q3, r, r3, s3, t;
    public int u, v, w2, x3, y3, z3;
    /**
     * These initial values apply whenever the reply lacks the key, because load always starts from
     * a new instance.
     */
    public int c = 10;
    public int d = 10;
    public int r2 = 3;
    public int H2 = 1;
    public int T2 = 2;
    public boolean a2, b1, b2, c1, c2, c3, d2, d3, e2, f, g2, g3;
    public boolean k3, l2, m0, n2, n3, nativeSafeEnabled, O2, plainLogEnabled, Q1, Q2, R, R1;
    public boolean R2, S1, S2, s2, T1, U1, U2, V1, V2, v2, w, W1;
    public boolean X1, Y1, Y2, y2, Z1, Z2;
    public String A2, B2, C2, D2, E2, F2, s, t2, u2, x2;
    public float A, A0, a0, A1, a1, B, B0, b0, B1, C, C0, c0;
    public float C1, D, D0, d0, D1, d1, E, e0, E1, e1, F, F0;
    public float f0, F1, G, G0, g0, G1, H, H0, h0, H1, h1, I;
    public float I0, i0, I1, i1, J, J0, j0, J1, j1, K, K0, k0;
    public float K1, k1, L, L0, l0, L1, l1, M, M0, M1, m1, N;
    public float N0, n0, N1, n1, O, O0, o0, O1, o1, P, P0, p0;
    public float p1, Q, Q0, q0, q1, R0, r0, r1, S, S0, s0, s1;
    public float T, T0, t0, t1, t3, U, U0, u0, u1, u3, V, V0;
    public float v0, v1, v3, W, W0, w0, w1, w3, X, x, X0, x0;
    public float x1, Y, y, Y0, y0, y1, Z, z, Z0, z0, z1;
    public int[] e;
    public FaceLivenessDetectMethod e3;
    public String[][] i;
    public int[] z2;

    /**
     * Stores the given array as z2 without copying it.
     */
    public void b(int[] actions) {
        z2 = actions;
    }

    /** Whether the HD picture is collected (same flag as l2). */
    public boolean d() {
        return l2;
    }
}
