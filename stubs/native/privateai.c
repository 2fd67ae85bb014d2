/*
 * Stand-in for the native LLM engine behind us.jalvonia.privateai.models.bridge.Cpp.
 * It is not an engine: it runs no model. It checks the files it is given, keeps a conversation
 * and answers through the same JNI callbacks, in the same order, as the engine the app expects.
 *
 * - A "token" is a whitespace-separated word. n_past counts the words in the conversation.
 * - The reply is the prompt's words in reverse order, one word (plus a space) per onNewToken, with
 *   the chat template's markup (<...> and [...] tags such as <|user|> or [INST]) left out of them.
 *   A word that is a single multibyte character is sent as two byte-only pieces, as a real
 *   tokenizer's byte tokens would be; the two pieces count as one token.
 * - State file: magic "PAISTAT1", then int32 n_past, int32 n_ctx, uint32 text length (host byte
 *   order), then the conversation text (the words separated by single spaces). Restore refuses
 *   a file that is cut short, whose n_past exceeds the session's n_ctx or differs from its words.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define MAGIC "PAISTAT1"
#define HEADER_SIZE 20 /* magic (8) + n_past, n_ctx, text length (3 x 4) */

enum { EMPTY_PROMPT = 1, PROMPT_SIZE_TOO_BIG = 2, CANNOT_INGEST = 3, CANNOT_CONTINUE_GENERATION = 4 };

typedef struct {
    int n_ctx;
    int n_past;
    int has_mmproj;
    char *text; /* the conversation so far, len bytes, not NUL-terminated */
    size_t len, cap;
} Session;

/* The UTF-8 bytes of a Java string (not JNI's modified UTF-8), NUL-terminated; "" for null. */
static char *utf8(JNIEnv *env, jstring s, size_t *n) {
    jbyteArray bytes = NULL;
    jsize len = 0;
    if (s != NULL) {
        jclass cls = (*env)->GetObjectClass(env, s);
        jmethodID get = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
        jstring cs = (*env)->NewStringUTF(env, "UTF-8");
        bytes = (*env)->CallObjectMethod(env, s, get, cs);
        (*env)->DeleteLocalRef(env, cs);
        (*env)->DeleteLocalRef(env, cls);
        if ((*env)->ExceptionCheck(env)) return NULL;
        len = (*env)->GetArrayLength(env, bytes);
    }
    char *out = malloc((size_t)len + 1);
    if (out != NULL) {
        if (len > 0) (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *)out);
        out[len] = '\0';
        if (n != NULL) *n = (size_t)len;
    }
    if (bytes != NULL) (*env)->DeleteLocalRef(env, bytes);
    return out;
}

static int readable(const char *path) {
    struct stat st;
    return path != NULL && *path && stat(path, &st) == 0 && S_ISREG(st.st_mode) && access(path, R_OK) == 0;
}

static int is_space(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\v' || c == '\f';
}

/* Appends one word, space-separated; capacity is reserved beforehand. */
static void append(Session *s, const char *word, size_t n) {
    if (s->len > 0) s->text[s->len++] = ' ';
    memcpy(s->text + s->len, word, n);
    s->len += n;
}

static int count_words(const char *p, size_t n) {
    int count = 0;
    for (size_t i = 0; i < n; i++)
        if (!is_space(p[i]) && (i == 0 || is_space(p[i - 1]))) count++;
    return count;
}

/* Sends bytes (plus a space when asked) to onNewToken; 0 when generation must stop. */
static int send_piece(JNIEnv *env, jobject cb, jmethodID on_token, const char *b, size_t n, int space) {
    jbyteArray arr = (*env)->NewByteArray(env, (jsize)(n + (space ? 1 : 0)));
    if (arr == NULL) return 0;
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize)n, (const jbyte *)b);
    if (space) (*env)->SetByteArrayRegion(env, arr, (jsize)n, 1, (const jbyte *)" ");
    jboolean go = (*env)->CallBooleanMethod(env, cb, on_token, arr);
    (*env)->DeleteLocalRef(env, arr);
    return !(*env)->ExceptionCheck(env) && go;
}

/* Copies word without its <...> and [...] tags into out; returns the length left. */
static size_t strip_tags(const char *word, size_t n, char *out) {
    size_t k = 0;
    for (size_t i = 0; i < n; i++) {
        char close = word[i] == '<' ? '>' : word[i] == '[' ? ']' : 0;
        const char *end = close ? memchr(word + i, close, n - i) : NULL;
        if (end != NULL) i = (size_t)(end - word);
        else out[k++] = word[i];
    }
    return k;
}

/* Byte length of the UTF-8 sequence a lead byte starts, 1 for anything else. */
static size_t sequence_length(unsigned char c) {
    return c >= 0xF0 && c < 0xF8 ? 4 : c >= 0xE0 ? 3 : c >= 0xC0 ? 2 : 1;
}

JNIEXPORT void JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_backendInit(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_logToAndroid(JNIEnv *env, jobject self) {}

JNIEXPORT jstring JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_systemInfo(JNIEnv *env, jobject self) {
    char info[96];
    snprintf(info, sizeof info, "privateai stand-in engine (no model) | CPUs online: %ld", sysconf(_SC_NPROCESSORS_ONLN));
    return (*env)->NewStringUTF(env, info);
}

JNIEXPORT jlong JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_startSession(JNIEnv *env, jobject self,
        jstring model_path, jint n_ctx, jfloat temperature, jboolean flash_attention, jstring mmproj_path) {
    char *model = utf8(env, model_path, NULL), *mmproj = utf8(env, mmproj_path, NULL);
    Session *s = NULL;
    if (model != NULL && mmproj != NULL && n_ctx > 0 && readable(model) && (!*mmproj || readable(mmproj))) {
        s = calloc(1, sizeof *s);
        if (s != NULL) {
            s->n_ctx = n_ctx;
            s->has_mmproj = *mmproj != '\0';
        }
    }
    free(model);
    free(mmproj);
    return (jlong)(intptr_t)s;
}

JNIEXPORT void JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_freeSession(JNIEnv *env, jobject self, jlong ptr) {
    Session *s = (Session *)(intptr_t)ptr;
    if (s != NULL) free(s->text);
    free(s);
}

JNIEXPORT void JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_clearChatSession(JNIEnv *env, jobject self, jlong ptr) {
    Session *s = (Session *)(intptr_t)ptr;
    s->n_past = 0;
    s->len = 0;
}

JNIEXPORT void JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_completion(JNIEnv *env, jobject self,
        jlong ptr, jstring prompt_str, jstring image_str, jobject cb) {
    Session *s = (Session *)(intptr_t)ptr;
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID on_image = (*env)->GetMethodID(env, cls, "onImageEncoding", "()Z");
    jmethodID on_token = (*env)->GetMethodID(env, cls, "onNewToken", "([B)Z");
    jmethodID on_error = (*env)->GetMethodID(env, cls, "onPromptError", "(IIII)V");
    jmethodID on_ingested = (*env)->GetMethodID(env, cls, "onPromptIngested", "(II)Z");
    (*env)->DeleteLocalRef(env, cls);
    size_t n = 0;
    char *image = utf8(env, image_str, NULL);
    char *prompt = image != NULL ? utf8(env, prompt_str, &n) : NULL;
    size_t *start = prompt != NULL ? malloc((n / 2 + 1) * sizeof *start) : NULL;
    size_t *size = start != NULL ? malloc((n / 2 + 1) * sizeof *size) : NULL;
    char *word = size != NULL ? malloc(n + 1) : NULL;
    if (word == NULL || (*env)->ExceptionCheck(env)) goto done;

    /* 1. the image, which needs a projector */
    if (*image) {
        jboolean go = (*env)->CallBooleanMethod(env, cb, on_image);
        if ((*env)->ExceptionCheck(env) || !go) goto done;
        if (!s->has_mmproj || !readable(image)) {
            (*env)->CallVoidMethod(env, cb, on_error, CANNOT_INGEST, 0, s->n_past, s->n_ctx);
            goto done;
        }
    }
    /* 2. tokenize: one token per word */
    int count = 0;
    for (size_t i = 0; i < n; i++) {
        if (is_space(prompt[i])) continue;
        start[count] = i;
        while (i < n && !is_space(prompt[i])) i++;
        size[count] = i - start[count];
        count++;
    }
    if (count == 0) {
        (*env)->CallVoidMethod(env, cb, on_error, EMPTY_PROMPT, 0, s->n_past, s->n_ctx);
        goto done;
    }
    if (count > s->n_ctx - s->n_past) {
        (*env)->CallVoidMethod(env, cb, on_error, PROMPT_SIZE_TOO_BIG, count, s->n_past, s->n_ctx);
        goto done;
    }
    /* room for the prompt and the reply (the same words), each word with a separator */
    size_t need = s->len + 2 * (n + (size_t)count);
    if (need > s->cap) {
        char *grown = realloc(s->text, need);
        if (grown == NULL) {
            (*env)->CallVoidMethod(env, cb, on_error, CANNOT_INGEST, count, s->n_past, s->n_ctx);
            goto done;
        }
        s->text = grown;
        s->cap = need;
    }
    /* 3. ingest the prompt */
    for (int i = 0; i < count; i++) append(s, prompt + start[i], size[i]);
    s->n_past += count;
    jboolean go = (*env)->CallBooleanMethod(env, cb, on_ingested, s->n_past, s->n_ctx);
    if ((*env)->ExceptionCheck(env) || !go) goto done;
    /* 4. generate: the prompt's words without markup, last first */
    for (int i = count - 1; i >= 0; i--) {
        size_t len = strip_tags(prompt + start[i], size[i], word);
        if (len == 0) continue;
        if (s->n_past >= s->n_ctx) {
            (*env)->CallVoidMethod(env, cb, on_error, CANNOT_CONTINUE_GENERATION, count, s->n_past, s->n_ctx);
            goto done;
        }
        append(s, word, len);
        s->n_past++;
        if (len > 1 && len == sequence_length((unsigned char)word[0])) {
            size_t cut = len / 2;
            if (!send_piece(env, cb, on_token, word, cut, 0)) goto done;
            if (!send_piece(env, cb, on_token, word + cut, len - cut, 1)) goto done;
        } else if (!send_piece(env, cb, on_token, word, len, 1)) {
            goto done;
        }
    }
done:
    free(word);
    free(size);
    free(start);
    free(prompt);
    free(image);
}

JNIEXPORT jlong JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_sessionSize(JNIEnv *env, jobject self, jlong ptr) {
    return HEADER_SIZE + (jlong)((Session *)(intptr_t)ptr)->len;
}

JNIEXPORT jboolean JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_saveSession(JNIEnv *env, jobject self, jlong ptr, jstring path_str) {
    Session *s = (Session *)(intptr_t)ptr;
    char *path = utf8(env, path_str, NULL);
    FILE *f = path != NULL ? fopen(path, "wb") : NULL;
    int ok = 0;
    if (f != NULL) {
        int32_t head[2] = { s->n_past, s->n_ctx };
        uint32_t len = (uint32_t)s->len;
        ok = fwrite(MAGIC, 1, 8, f) == 8 && fwrite(head, sizeof head, 1, f) == 1 && fwrite(&len, sizeof len, 1, f) == 1
             && fwrite(s->text, 1, s->len, f) == s->len;
        ok = (fclose(f) == 0) && ok;
        if (!ok) remove(path);
    }
    free(path);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_us_jalvonia_privateai_models_bridge_Cpp_restoreSession(JNIEnv *env, jobject self, jlong ptr, jstring path_str) {
    Session *s = (Session *)(intptr_t)ptr;
    char *path = utf8(env, path_str, NULL), *text = NULL, magic[8];
    FILE *f = path != NULL ? fopen(path, "rb") : NULL;
    int32_t head[2];
    uint32_t len;
    int ok = 0;
    if (f != NULL && fseek(f, 0, SEEK_END) == 0) {
        long file_size = ftell(f);
        rewind(f);
        ok = fread(magic, 1, 8, f) == 8 && memcmp(magic, MAGIC, 8) == 0 && fread(head, sizeof head, 1, f) == 1
             && fread(&len, sizeof len, 1, f) == 1 && file_size == HEADER_SIZE + (long)len
             && head[0] >= 0 && head[0] <= s->n_ctx && (text = malloc(len ? len : 1)) != NULL
             && fread(text, 1, len, f) == len && count_words(text, len) == head[0];
    }
    if (f != NULL) fclose(f);
    if (ok) {
        free(s->text);
        s->text = text;
        s->len = s->cap = len;
        s->n_past = head[0];
    } else {
        free(text);
    }
    free(path);
    return ok ? JNI_TRUE : JNI_FALSE;
}
