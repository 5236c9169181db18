/*
 * libdradetor: the native side of com.dradetor.burroframework.utils.CryptUtils and
 * com.dradetor.framework.utils.CryptUtils.
 *
 * The transform
 * -------------
 * The server encrypts a response body with a symmetric, key-driven byte transform; the app undoes
 * it with the same transform (applying it twice gives the input back). The key is the session
 * secret as UTF-8 bytes K[0..n-1] (n >= 1).
 *
 *   1. seed = FNV-1a 32-bit hash of K:
 *          h = 0x811C9DC5; for each byte b of K: h = (h ^ b) * 0x01000193   (mod 2^32)
 *      if h == 0 then h = 0x9E3779B9 (xorshift needs a non-zero state).
 *   2. for each byte i of the body (i = 0, 1, ...):
 *          h ^= h << 13; h ^= h >> 17; h ^= h << 5;      (xorshift32, unsigned, mod 2^32)
 *          out[i] = in[i] ^ (h >> 24) ^ K[i % n]
 *
 * The same routine serves nativeDecrypt (response bodies) and nativeDecryptOrderId (order ids).
 * An empty key returns the input unchanged; a null input returns null.
 *
 * The same in Java (for the encrypting side, e.g. the backend stand-in):
 *
 *     static byte[] transform(byte[] in, byte[] key) {
 *         if (key.length == 0) return in.clone();
 *         int h = 0x811C9DC5;
 *         for (byte b : key) { h ^= (b & 0xff); h *= 0x01000193; }
 *         if (h == 0) h = 0x9E3779B9;
 *         byte[] out = new byte[in.length];
 *         for (int i = 0; i < in.length; i++) {
 *             h ^= h << 13; h ^= h >>> 17; h ^= h << 5;
 *             out[i] = (byte) (in[i] ^ (h >>> 24) ^ key[i % key.length]);
 *         }
 *         return out;
 *     }
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libdradetor.so dradetor.c
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static void dradetor_transform(const jbyte *in, jbyte *out, jsize len, const jbyte *key, jsize keyLen)
{
	uint32_t h = 0x811C9DC5u;
	jsize i;

	if (keyLen <= 0) {
		for (i = 0; i < len; i++)
			out[i] = in[i];
		return;
	}
	for (i = 0; i < keyLen; i++) {
		h ^= (uint8_t) key[i];
		h *= 0x01000193u;
	}
	if (h == 0)
		h = 0x9E3779B9u;
	for (i = 0; i < len; i++) {
		h ^= h << 13;
		h ^= h >> 17;
		h ^= h << 5;
		out[i] = (jbyte) ((uint8_t) in[i] ^ (uint8_t) (h >> 24) ^ (uint8_t) key[i % keyLen]);
	}
}

/*
 * Reads srcLen bytes of src (at most its real length) and keyLen bytes of key (likewise), and
 * returns a new byte array with the transformed bytes.
 */
static jbyteArray dradetor_run(JNIEnv *env, jbyteArray src, jint srcLen, jbyteArray key, jint keyLen)
{
	jsize len, klen;
	jbyte *in, *out, *k = NULL;
	jbyteArray result;

	if (src == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, src);
	if (srcLen >= 0 && srcLen < len)
		len = srcLen;
	klen = key == NULL ? 0 : (*env)->GetArrayLength(env, key);
	if (keyLen >= 0 && keyLen < klen)
		klen = keyLen;

	in = (*env)->GetByteArrayElements(env, src, NULL);
	if (in == NULL)
		return NULL;
	if (klen > 0) {
		k = (*env)->GetByteArrayElements(env, key, NULL);
		if (k == NULL) {
			(*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
			return NULL;
		}
	}
	out = (jbyte *) malloc(len > 0 ? (size_t) len : 1);
	result = NULL;
	if (out != NULL) {
		dradetor_transform(in, out, len, k, klen);
		result = (*env)->NewByteArray(env, len);
		if (result != NULL)
			(*env)->SetByteArrayRegion(env, result, 0, len, out);
		free(out);
	}
	if (k != NULL)
		(*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
	return result;
}

/* com.dradetor.burroframework.utils.CryptUtils.nativeDecrypt(Context, byte[], int, byte[], int) */
JNIEXPORT jbyteArray JNICALL
Java_com_dradetor_burroframework_utils_CryptUtils_nativeDecrypt(JNIEnv *env, jclass clazz, jobject context,
		jbyteArray content, jint contentLength, jbyteArray key, jint keyLength)
{
	return dradetor_run(env, content, contentLength, key, keyLength);
}

/* com.dradetor.framework.utils.CryptUtils.nativeDecrypt(Context, byte[], int, byte[], int) */
JNIEXPORT jbyteArray JNICALL
Java_com_dradetor_framework_utils_CryptUtils_nativeDecrypt(JNIEnv *env, jclass clazz, jobject context,
		jbyteArray src, jint srcLen, jbyteArray key, jint keyLen)
{
	return dradetor_run(env, src, srcLen, key, keyLen);
}

/* com.dradetor.framework.utils.CryptUtils.nativeDecryptOrderId(Context, byte[], int, byte[], int) */
JNIEXPORT jbyteArray JNICALL
Java_com_dradetor_framework_utils_CryptUtils_nativeDecryptOrderId(JNIEnv *env, jclass clazz, jobject context,
		jbyteArray src, jint srcLen, jbyteArray key, jint keyLen)
{
	return dradetor_run(env, src, srcLen, key, keyLen);
}
