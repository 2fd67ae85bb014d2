/*
 * Collects emitted values for the main view model, and classId picks one of three handlers.
 * Handler 0 takes model load parameters, logs them, stops speech and runs a ModelLoadJob on the
 * state manager's dispatcher. Handler 1 takes chat events. Error events are sent to Firebase
 * Analytics and added as error messages, and other events update the most recent AI message in
 * chatHistory. Any other id takes a model paired with a metered-connection flag and emits a
 * DownloadRequest on the downloader's event flow.
 */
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

import us.jalvonia.privateai.R;
import us.jalvonia.privateai.models.db.Model;

public final class MainViewModelActions implements FlowCollector {
    /**
     * Picks the branch in emit: 0 loads a model, 1 handles a chat event, and any other value
     * handles a download request.
     */
    public final int classId;
    public final MainActivityViewModel viewModel;

    public MainViewModelActions(MainActivityViewModel viewModel, int classId) {
        this.classId = classId;
        this.viewModel = viewModel;
    }

    /**
     * The value is cast to the type its branch expects, so a classId that does not match the
     * emitted type fails with ClassCastException.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Each branch returns COROUTINE_SUSPENDED unchanged when the call it makes suspends, and
        // Unit.INSTANCE once its work is done.
        switch (classId) {
            case 0:
                ModelLoadParams modelLoadParams = (ModelLoadParams) value;
                File modelFile = modelLoadParams.modelFile;
                File mmprojFile = modelLoadParams.mmprojFile;
                int contextSize = modelLoadParams.contextSize;
                float temperature = modelLoadParams.temperature;
                boolean flashAttention = modelLoadParams.flashAttention;
                String modelPath = modelFile.getAbsolutePath();
                // When mmprojFile is null this stays null, so the log prints null instead of a
                // path.
                Object mmprojPath = mmprojFile;
                if (mmprojFile != null) {
                    mmprojPath = mmprojFile.getAbsolutePath();
                }
                Log.i("MainActivityVM", "downloadedModelFile " + modelPath + ", mmproj " + mmprojPath + ", context size " + contextSize + ", temperature " + temperature + ", flashAttention " + flashAttention);
                viewModel.stopSpeech();
                StateFileManager stateFileManager = viewModel.modelState;
                // The load runs on the state manager's dispatcher; mmprojFile may be null here.
                Object result = BuildersKt.withContext(stateFileManager.dispatcher, new ModelLoadJob(modelFile, mmprojFile, stateFileManager, contextSize, temperature, flashAttention), continuation);
                return result != suspended ? unit : result;
            case 1:
                ChatEvent chatEvent = (ChatEvent) value;
                // Any code other than NONE counts as an error. The branch ends once the error
                // message is added, and the AI message is left alone.
                if (chatEvent.error.code != PromptErrorCode.NONE) {
                    FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                    Bundle bundle = new Bundle();
                    // The event records the code's value field, not its ordinal.
                    bundle.putInt("error_code", chatEvent.error.code.value);
                    analytics.logEvent("completion_error", bundle);
                    // Ordinals 1 to 4 each pick a message string; any other ordinal ends in
                    // NoWhenBranchMatchedException.
                    int ordinal = chatEvent.error.code.ordinal();
                    int resId;
                    if (ordinal == 1) {
                        resId = R.string.error_empty_prompt;
                    } else if (ordinal == 2) {
                        resId = R.string.error_prompt_too_big;
                    } else if (ordinal == 3) {
                        resId = R.string.error_prompt_not_ingested;
                    } else if (ordinal == 4) {
                        resId = R.string.error_generation_context_full;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                    // The message takes the current nextMessageId, and the field is then
                    // incremented. It has zero input and output tokens, keeps the event's error
                    // and has an empty imagePath.
                    Object added = viewModel.addMessage(new ChatMessage(viewModel.nextMessageId++, Objects.requireNonNull(viewModel.app.getString(resId)), MessageRole.ERROR, 0, 0, chatEvent.error, "", false), true, continuation);
                    return added == suspended ? added : unit;
                }
                // Scans from the end so the most recent AI message is found; value is left null when
                // there is none.
                ArrayList arrayList = viewModel.chatHistory;
                ListIterator listIterator = arrayList.listIterator(arrayList.size());
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        value = null;
                        break;
                    }
                    value = listIterator.previous();
                    if (((ChatMessage) value).role == MessageRole.AI) {
                        break;
                    }
                }
                ChatMessage lastAiMessage = (ChatMessage) value;
                // An empty history, or one with no AI message, gives the event nothing to update,
                // so it is dropped.
                if (lastAiMessage == null) {
                    return unit;
                }
                // The encoding flag is checked before the text, so an event that carries both only
                // marks the message, and its text is not used.
                if (chatEvent.isEncodingImage) {
                    Log.d("MainActivityVM", "collect: received isEncodingImage=true, updating UI");
                    ArrayList arrayList2 = viewModel.chatHistory;
                    // A second backward scan finds the index of that same AI message, because the
                    // first scan kept only the element.
                    ListIterator listIterator2 = arrayList2.listIterator(arrayList2.size());
                    int index;
                    while (true) {
                        if (!listIterator2.hasPrevious()) {
                            index = -1;
                            break;
                        } else if (((ChatMessage) listIterator2.previous()).role == MessageRole.AI) {
                            // After previous() the cursor sits before the returned element, so
                            // nextIndex() is that element's index. For example, with the AI
                            // message at index 2 of 4, previous() moves the cursor to 2 and
                            // nextIndex() gives 2.
                            index = listIterator2.nextIndex();
                            break;
                        }
                    }
                    // A negative index means no AI message was found. That case is only logged
                    // below, and nothing changes.
                    if (index >= 0) {
                        ArrayList arrayList3 = viewModel.chatHistory;
                        ChatMessage encoding = (ChatMessage) arrayList3.get(index);
                        // The entry is replaced by a copy with the final flag set to true and
                        // every other field kept.
                        arrayList3.set(index, encoding.copy(encoding.id, encoding.text, encoding.role, encoding.inputTokens, encoding.outputTokens, encoding.error, encoding.imagePath, true));
                        // Observers get a new list copied from chatHistory, not the mutable list
                        // itself.
                        viewModel.chatMessagesState.setValue(CollectionsKt.toList(viewModel.chatHistory));
                        Log.d("MainActivityVM", "collect: chatMessagesState updated with isEncodingImage=true");
                        return unit;
                    }
                    Log.e("MainActivityVM", "collect: isEncodingImage=true but no AI message found!");
                    return unit;
                } else if (chatEvent.text.length() > 0) {
                    // Streamed text is appended to what the message holds so far. For example, ""
                    // + " Hello" gives "Hello" after the trim, while "Hello" + " world" keeps its
                    // space, because only the start is trimmed.
                    String combined = lastAiMessage.text + chatEvent.text;
                    int length = combined.length();
                    int start = 0;
                    CharSequence trimStart;
                    // Drops leading whitespace
                    while (true) {
                        // Text made only of whitespace becomes the empty string.
                        if (start >= length) {
                            trimStart = "";
                            break;
                        }
                        if (!CharsKt.isWhitespace(combined.charAt(start))) {
                            trimStart = combined.subSequence(start, combined.length());
                            break;
                        }
                        start++;
                    }
                    // Passing false as the final flag clears the encoding mark that an earlier
                    // isEncodingImage event set.
                    Object replaced = viewModel.replaceMessage(lastAiMessage, lastAiMessage.copy(lastAiMessage.id, trimStart.toString(), lastAiMessage.role, lastAiMessage.inputTokens, lastAiMessage.outputTokens, lastAiMessage.error, lastAiMessage.imagePath, false), false, continuation);
                    return replaced == suspended ? replaced : unit;
                } else {
                    // An event with empty text and no encoding flag carries token counts. They
                    // replace the message's counts, and its text is kept.
                    Object replaced = viewModel.replaceMessage(lastAiMessage, lastAiMessage.copy(lastAiMessage.id, lastAiMessage.text, lastAiMessage.role, chatEvent.inputTokens, chatEvent.outputTokens, lastAiMessage.error, lastAiMessage.imagePath, false), false, continuation);
                    return replaced == suspended ? replaced : unit;
                }
            default:
                Pair pair = (Pair) value;
                Model model = (Model) pair.getFirst();
                // The pair's second element must be a non-null Boolean, or unboxing fails.
                boolean allowMetered = ((Boolean) pair.getSecond()).booleanValue();
                ModelDownloader modelDownloader = viewModel.modelDownloader;
                Log.d("ModelDownloader", "request to download " + model + ", allowMeteredConnection " + allowMetered);
                // A model with an empty url is only logged, and no request is emitted.
                if (model.url.length() == 0) {
                    Log.e("ModelDownloader", "attempted to download a model with empty url");
                } else {
                    Object emitted = modelDownloader.downloadEvents.emit(new DownloadRequest(model, allowMetered, true), continuation);
                    if (emitted == suspended) {
                        return emitted;
                    }
                }
                return unit;
        }
    }
}
