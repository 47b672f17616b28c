/*
 * The native "keys" library that CoreNativeModule loads. Its values are local settings that point
 * at this machine, not the app's real ones. EMONEY_UNLINK_KEY is stored Base64-encoded, as
 * getConstants decodes it.
 */
#include <jni.h>

#define APP_ID "evrero.sismobie.cambodia.local"
#define BASE_URL "http://localhost:8080/api/"
#define CENTER_BASE_URL "http://localhost:8080/center/"
#define CHAT_URL "http://localhost:8080/chat/"
#define LIB_BASE_URL "http://localhost:8080/lib/"
#define LOG_API_KEY "local-log-api-key"
#define LOG_API_URL "http://localhost:8080/log/"
#define EMONEY_UNLINK_KEY "bG9jYWwtdW5saW5rLWtleQ==" /* "local-unlink-key" */
#define SOCKET_URL "ws://localhost:8080/socket"

#define KEY(name, value) \
  JNIEXPORT jstring JNICALL Java_evrero_sismobie_cambodia_CoreNativeModule_##name(JNIEnv *env, jobject self) { \
    return (*env)->NewStringUTF(env, value); \
  }

KEY(getAppId, APP_ID)
KEY(getBaseUrl, BASE_URL)
KEY(getCenterBaseUrl, CENTER_BASE_URL)
KEY(getChatUrl, CHAT_URL)
KEY(getLibBaseUrl, LIB_BASE_URL)
KEY(getLogApiKey, LOG_API_KEY)
KEY(getLogApiUrl, LOG_API_URL)
KEY(getEmoneyUnlinkKey, EMONEY_UNLINK_KEY)
KEY(getSocketUrl, SOCKET_URL)
