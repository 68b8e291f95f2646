/*
 * Stand-in for the native library "msigner-lib" that expo.modules.msigner.MsignerModuleNative
 * loads: the real signing library is not served. It signs with HMAC-style keyed FNV-1a/64 hashing:
 * the bytecode keys the hash, the content is hashed under it, and the result is 32 hex digits.
 * Equal inputs give equal signatures; a change in either input gives another one.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t fnv(uint64_t h, const unsigned char *p, size_t n) {
    for (size_t i = 0; i < n; i++) {
        h ^= p[i];
        h *= 1099511628211ULL;
    }
    return h;
}

JNIEXPORT jstring JNICALL
Java_expo_modules_msigner_MsignerModuleNative_sign(JNIEnv *env, jobject thiz, jbyteArray bytecode, jstring content) {
    jsize keyLen = (*env)->GetArrayLength(env, bytecode);
    jbyte *key = (*env)->GetByteArrayElements(env, bytecode, NULL);
    const char *text = (*env)->GetStringUTFChars(env, content, NULL);
    size_t textLen = 0;
    while (text[textLen]) textLen++;

    /* inner = H(key ^ ipad || content), outer = H(key ^ opad || inner), with two seeds for 128 bits */
    uint64_t out[2];
    for (int half = 0; half < 2; half++) {
        uint64_t seed = 14695981039346656037ULL + (uint64_t) half * 0x9E3779B97F4A7C15ULL;
        uint64_t inner = seed, outer = seed;
        for (jsize i = 0; i < keyLen; i++) {
            unsigned char ik = (unsigned char) key[i] ^ 0x36, ok = (unsigned char) key[i] ^ 0x5c;
            inner = fnv(inner, &ik, 1);
            outer = fnv(outer, &ok, 1);
        }
        inner = fnv(inner, (const unsigned char *) text, textLen);
        out[half] = fnv(outer, (const unsigned char *) &inner, sizeof inner);
    }
    (*env)->ReleaseStringUTFChars(env, content, text);
    (*env)->ReleaseByteArrayElements(env, bytecode, key, JNI_ABORT);

    char hex[33];
    snprintf(hex, sizeof hex, "%016llx%016llx", (unsigned long long) out[0], (unsigned long long) out[1]);
    return (*env)->NewStringUTF(env, hex);
}
