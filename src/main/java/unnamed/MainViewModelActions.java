package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.CharsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowCollector;

import us.jalvonia.privateai.models.db.Model;

/**
 * Collector whose behavior is picked by classId: 0 loads a model, 1 applies a chat event to the
 * history, and any other value forwards a download request.
 */
public final class MainViewModelActions implements FlowCollector {
    public final int classId;
    public final MainActivityViewModel viewModel;

    public MainViewModelActions(MainActivityViewModel mainActivityViewModel, int i) {
        this.classId = i;
        this.viewModel = mainActivityViewModel;
    }

    @Override // unnamed.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Unit coroutineSingletons2 = Unit.INSTANCE;
        int i = this.classId;
        MainActivityViewModel mainActivityViewModel = this.viewModel;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Each branch returns COROUTINE_SUSPENDED unchanged when the call it makes suspends, and
        // Unit.INSTANCE once its work is done.
        switch (i) {
            case 0:
                ModelLoadParams modelLoadParams = (ModelLoadParams) obj;
                File file = modelLoadParams.modelFile;
                File file2 = modelLoadParams.mmprojFile;
                int i2 = modelLoadParams.contextSize;
                float f = modelLoadParams.temperature;
                boolean z = modelLoadParams.flashAttention;
                String absolutePath = file.getAbsolutePath();
                // Stays null when there is no mmproj file, so the log prints null for it.
                Object absolutePath2 = file2;
                if (file2 != null) {
                    absolutePath2 = file2.getAbsolutePath();
                }
                Log.i("MainActivityVM", "downloadedModelFile " + absolutePath + ", mmproj " + absolutePath2 + ", context size " + i2 + ", temperature " + f + ", flashAttention " + z);
                mainActivityViewModel.stopSpeech();
                StateFileManager stateFileManager = mainActivityViewModel.modelState;
                // The load runs on the state manager's dispatcher; file2 may be null here.
                Object result = BuildersKt.withContext(stateFileManager.dispatcher, new ModelLoadJob(file, file2, stateFileManager, i2, f, z), continuation);
                return result != coroutineSingletons ? coroutineSingletons2 : result;
            case 1:
                ChatEvent chatEvent = (ChatEvent) obj;
                // Any code other than NONE is reported to analytics and shown as an error message,
                // and the reply itself is not updated.
                if (chatEvent.error.code != PromptErrorCode.NONE) {
                    FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                    Bundle bundle = new Bundle();
                    // Logs the code's value field, not its ordinal.
                    bundle.putInt("error_code", chatEvent.error.code.value);
                    analytics.logEvent("completion_error", bundle);
                    // Ordinals 1 to 4 each pick a message string; any other ordinal ends in
                    // NoWhenBranchMatchedException.
                    int ordinal = chatEvent.error.code.ordinal();
                    int resId;
                    if (ordinal == 1) {
                        resId = 2131427402;
                    } else if (ordinal == 2) {
                        resId = 2131427408;
                    } else if (ordinal == 3) {
                        resId = 2131427407;
                    } else if (ordinal == 4) {
                        resId = 2131427404;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                    // The post-increment gives this message the current id and moves the counter
                    // on for the next one.
                    Object addMessage = mainActivityViewModel.addMessage(new ChatMessage(mainActivityViewModel.nextMessageId++, Objects.requireNonNull(mainActivityViewModel.app.getString(resId)), MessageRole.ERROR, 0, 0, chatEvent.error, "", false), true, continuation);
                    return addMessage == coroutineSingletons ? addMessage : coroutineSingletons2;
                }
                // Scans from the end so the most recent AI message is found; obj is left null when
                // there is none.
                ArrayList arrayList = mainActivityViewModel.chatHistory;
                ListIterator listIterator = arrayList.listIterator(arrayList.size());
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        obj = null;
                        break;
                    }
                    obj = listIterator.previous();
                    if (((ChatMessage) obj).role == MessageRole.AI) {
                        break;
                    }
                }
                ChatMessage speechRequest = (ChatMessage) obj;
                // An event that arrives with no AI message in the history is dropped.
                if (speechRequest == null) {
                    return coroutineSingletons2;
                }
                if (chatEvent.isEncodingImage) {
                    Log.d("MainActivityVM", "collect: received isEncodingImage=true, updating UI");
                    ArrayList arrayList2 = mainActivityViewModel.chatHistory;
                    ListIterator listIterator2 = arrayList2.listIterator(arrayList2.size());
                    int index;
                    while (true) {
                        if (!listIterator2.hasPrevious()) {
                            index = -1;
                            break;
                        } else if (((ChatMessage) listIterator2.previous()).role == MessageRole.AI) {
                            // After previous(), nextIndex() is the index of the element just
                            // returned; with three entries and the AI message at index 1, it gives
                            // 1.
                            index = listIterator2.nextIndex();
                            break;
                        }
                    }
                    if (index >= 0) {
                        ArrayList arrayList3 = mainActivityViewModel.chatHistory;
                        // Replaces only that entry, flagging that an image is being encoded.
                        ChatMessage encoding = (ChatMessage) arrayList3.get(index);
                        arrayList3.set(index, encoding.copy(encoding.id, encoding.text, encoding.role, encoding.inputTokens, encoding.outputTokens, encoding.error, encoding.imagePath, true));
                        // The history is published again after the in-place set so observers see
                        // the flag.
                        mainActivityViewModel.chatMessagesState.setValue(CollectionsKt.toList(mainActivityViewModel.chatHistory));
                        Log.d("MainActivityVM", "collect: chatMessagesState updated with isEncodingImage=true");
                        return coroutineSingletons2;
                    }
                    Log.e("MainActivityVM", "collect: isEncodingImage=true but no AI message found!");
                    return coroutineSingletons2;
                } else if (chatEvent.text.length() > 0) {
                    // Only leading whitespace is trimmed from the combined text: "" + "  Hi"
                    // becomes "Hi", while "Hi" + " there" stays "Hi there".
                    String str = speechRequest.text + chatEvent.text;
                    int length = str.length();
                    int start = 0;
                    CharSequence trimStart;
                    // Drops leading whitespace
                    while (true) {
                        // An all-whitespace or empty text trims down to "".
                        if (start >= length) {
                            trimStart = "";
                            break;
                        }
                        if (!CharsKt.isWhitespace(str.charAt(start))) {
                            trimStart = str.subSequence(start, str.length());
                            break;
                        }
                        start++;
                    }
                    Object removeMessage = mainActivityViewModel.replaceMessage(speechRequest, speechRequest.copy(speechRequest.id, trimStart.toString(), speechRequest.role, speechRequest.inputTokens, speechRequest.outputTokens, speechRequest.error, speechRequest.imagePath, false), false, continuation);
                    return removeMessage == coroutineSingletons ? removeMessage : coroutineSingletons2;
                } else {
                    // An event with empty text and no error carries the token counts for the
                    // reply.
                    Object removeMessage2 = mainActivityViewModel.replaceMessage(speechRequest, speechRequest.copy(speechRequest.id, speechRequest.text, speechRequest.role, chatEvent.inputTokens, chatEvent.outputTokens, speechRequest.error, speechRequest.imagePath, false), false, continuation);
                    return removeMessage2 == coroutineSingletons ? removeMessage2 : coroutineSingletons2;
                }
            default:
                // The pair holds the download info and whether a metered connection may be used.
                Pair pair = (Pair) obj;
                Model downloadInfo = (Model) pair.getFirst();
                boolean booleanValue = ((Boolean) pair.getSecond()).booleanValue();
                ModelDownloader modelDownloader = mainActivityViewModel.modelManager;
                Log.d("ModelDownloader", "request to download " + downloadInfo + ", allowMeteredConnection " + booleanValue);
                // An empty URL is only logged and no request is emitted.
                if (downloadInfo.url.length() == 0) {
                    Log.e("ModelDownloader", "attempted to download a model with empty url");
                } else {
                    Object emit = modelDownloader.downloadEvents.emit(new DownloadRequest(downloadInfo, booleanValue, true), continuation);
                    if (emit == coroutineSingletons) {
                        return emit;
                    }
                }
                return coroutineSingletons2;
        }
    }
}
