package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One coroutine body class for fourteen unrelated tasks. caseId selects the body: 0 to 12 each
 * have their own branch, and any other value runs the default branch, which create builds as 13.
 * firstArg and secondArg hold the captured values or the lambda parameter, and their types depend
 * on caseId.
 */
public final class MultiTaskSuspendLambda extends ContinuationImpl implements SuspendBlock {
    public final int caseId;
    public Object firstArg;
    public final Object secondArg;

    /**
     * Constructor for bodies that capture two values. caseId must match the branch that expects
     * these argument types.
     */
    public MultiTaskSuspendLambda(Object firstArg, Object secondArg, Continuation continuation, int i) {
        super(2, continuation);
        this.caseId = i;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Builds a fresh instance through create and runs it at once. Cases 4, 5, 8, 9, 11 and the
     * default discard the body's return value and return SUSPENDED instead.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.caseId;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.SUSPENDED;
        switch (i) {
            case 0:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (SnackbarResult) obj)).invokeSuspend(coroutineSingletons);
            case 1:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
            case 2:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (MessageRecord) obj)).invokeSuspend(coroutineSingletons);
            case 3:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
            case 4:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
            case 5:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
            case 6:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                throw null;
            case 7:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
            case 8:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
            case 9:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
            case 10:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
            case 11:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (InferenceRequest) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
            case 12:
                return ((MultiTaskSuspendLambda) create((Continuation) obj2, (InferenceRequest) obj)).invokeSuspend(coroutineSingletons);
            default:
                ((MultiTaskSuspendLambda) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(coroutineSingletons);
                return coroutineSingletons;
        }
    }

    /**
     * For parameter-taking bodies (0–3, 6, 10–12), the incoming argument is stored in firstArg
     * after construction. The other bodies ignore the argument and reuse this instance's firstArg
     * as their first capture.
     */
    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        int i = this.caseId;
        Object obj2 = this.secondArg;
        switch (i) {
            case 0:
                MultiTaskSuspendLambda multiTaskSuspendLambda = new MultiTaskSuspendLambda((Job) obj2, continuation, 0);
                multiTaskSuspendLambda.firstArg = obj;
                return multiTaskSuspendLambda;
            case 1:
                MultiTaskSuspendLambda multiTaskSuspendLambda2 = new MultiTaskSuspendLambda((ImageSaveState) obj2, continuation, 1);
                multiTaskSuspendLambda2.firstArg = obj;
                return multiTaskSuspendLambda2;
            case 2:
                MultiTaskSuspendLambda multiTaskSuspendLambda3 = new MultiTaskSuspendLambda((MessageRecord) obj2, continuation, 2);
                multiTaskSuspendLambda3.firstArg = obj;
                return multiTaskSuspendLambda3;
            case 3:
                MultiTaskSuspendLambda multiTaskSuspendLambda4 = new MultiTaskSuspendLambda((BlockingAction) obj2, continuation, 3);
                multiTaskSuspendLambda4.firstArg = obj;
                return multiTaskSuspendLambda4;
            case 4:
                return new MultiTaskSuspendLambda((MainActivityViewModel) this.firstArg, (Uri) obj2, continuation, 4);
            case 5:
                return new MultiTaskSuspendLambda((MainActivityViewModel) this.firstArg, (SpeechRequest) obj2, continuation, 5);
            case 6:
                MultiTaskSuspendLambda multiTaskSuspendLambda5 = new MultiTaskSuspendLambda((PendingAction) obj2, continuation, 6);
                multiTaskSuspendLambda5.firstArg = obj;
                return multiTaskSuspendLambda5;
            case 7:
                return new MultiTaskSuspendLambda((Context) this.firstArg, (Uri) obj2, continuation, 7);
            case 8:
                return new MultiTaskSuspendLambda((ArrayList) this.firstArg, (MutableIdSet) obj2, continuation, 8);
            case 9:
                return new MultiTaskSuspendLambda((ChatSession) this.firstArg, (ChatHistory) obj2, continuation, 9);
            case 10:
                MultiTaskSuspendLambda multiTaskSuspendLambda6 = new MultiTaskSuspendLambda((SuspendBlock) obj2, continuation, 10);
                multiTaskSuspendLambda6.firstArg = obj;
                return multiTaskSuspendLambda6;
            case 11:
                MultiTaskSuspendLambda multiTaskSuspendLambda7 = new MultiTaskSuspendLambda((PreferenceSnapshot) obj2, continuation, 11);
                multiTaskSuspendLambda7.firstArg = obj;
                return multiTaskSuspendLambda7;
            case 12:
                MultiTaskSuspendLambda multiTaskSuspendLambda8 = new MultiTaskSuspendLambda((Set) obj2, continuation, 12);
                multiTaskSuspendLambda8.firstArg = obj;
                return multiTaskSuspendLambda8;
            default:
                return new MultiTaskSuspendLambda((SwipeState) this.firstArg, (SuspendHandler) obj2, continuation, 13);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Every branch calls throwOnFailure on the resume value first, so a failed result is
            // rethrown before any work. Anything thrown leaves through rethrow at the bottom.
            int i = this.caseId;
            boolean z = true;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.SUSPENDED;
            Object obj2 = this.secondArg;
            switch (i) {
                case 0:
                    SnackbarResult snackbarResult = (SnackbarResult) this.firstArg;
                    MathKt.throwOnFailure(obj);
                    // Returns false when the undo action was taken, after cancelling the captured
                    // job. Any other snackbar result returns true.
                    if (snackbarResult == SnackbarResult.ActionPerformed) {
                        Log.d("ChatScreen", "Undo chat deletion clicked");
                        ((Job) obj2).cancel(null);
                        z = false;
                    } else {
                        Log.w("ChatScreen", "Snackbar dismissed");
                    }
                    return Boolean.valueOf(z);
                case 1:
                    MathKt.throwOnFailure(obj);
                    CoroutineScope coroutineScope1 = (CoroutineScope) this.firstArg;
                    ImageSaveState imageSaveState = (ImageSaveState) obj2;
                    // The previous download is taken out of the slot and handed to the new task,
                    // leaving the slot empty for the compare-and-set below.
                    ActiveDownload activeDownload = (ActiveDownload) imageSaveState.downloadRef.getAndSet(null);
                    AtomicReference downloadRef = imageSaveState.downloadRef;
                    Job job = CoroutineUtils.launch$default(coroutineScope1, null, null, new ImageCacheTask(activeDownload, imageSaveState, null, 22), 3);
                    // Publish the new job unless another one got stored first.
                    while (!downloadRef.compareAndSet(null, job)) {
                        // A failed compare-and-set while the slot reads null means it was cleared
                        // again in between, so the loop retries. A non-null value means another
                        // job was stored first, and the result is false.
                        if (downloadRef.get() != null) {
                            z = false;
                            break;
                        }
                    }
                    return Boolean.valueOf(z);
                case 2:
                    MathKt.throwOnFailure(obj);
                    MessageRecord messageRecord = (MessageRecord) this.firstArg;
                    // True only when firstArg is a TimestampedMessage whose timestamp is not later
                    // than secondArg's. Example: 100 against 200 gives true, 300 against 200 gives
                    // false. secondArg must also be a TimestampedMessage or the cast throws.
                    if (!(messageRecord instanceof TimestampedMessage) || ((TimestampedMessage) messageRecord).timestamp > ((TimestampedMessage) ((MessageRecord) obj2)).timestamp) {
                        z = false;
                    }
                    return Boolean.valueOf(z);
                case 3:
                    MathKt.throwOnFailure(obj);
                    CoroutineContextHolder context2 = ((CoroutineScope) this.firstArg).getContext();
                    BlockingAction blockingAction = (BlockingAction) obj2;
                    try {
                        // Keeps the InterruptedException handler below legal for the compiler.
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        // Registers the coroutine as a completion handler on the scope's job. The
                        // catch below turns an interruption into a CancellationException.
                        BlockingCoroutine blockingCoroutine = new BlockingCoroutine();
                        blockingCoroutine.handle = Jobs.invokeOnCompletion(Jobs.getJob(context2), true, blockingCoroutine);
                        AtomicIntegerFieldUpdater state = BlockingCoroutine.STATE;
                        while (true) {
                            // State 0 is confirmed by compare-and-set before the call. States 2
                            // and 3 also proceed to the call, and any other state is reported as
                            // invalid.
                            int i2 = state.get(blockingCoroutine);
                            if (i2 != 0) {
                                if (i2 != 2 && i2 != 3) {
                                    BlockingCoroutine.invalidState(i2);
                                    throw null;
                                }
                            } else if (!state.compareAndSet(blockingCoroutine, i2, 0)) {
                                continue;
                            }
                            try {
                                return blockingAction.call();
                            } finally {
                                // Runs whether call returns or throws, so the completion
                                // registration is always undone.
                                blockingCoroutine.release();
                            }
                        }
                    } catch (InterruptedException e) {
                        CancellationException cancellationException = new CancellationException("Blocking call was interrupted due to parent cancellation");
                        cancellationException.initCause(e);
                        throw cancellationException;
                    }
                case 4: {
                    // Decodes the picked image, applies its EXIF rotation, downscales it, writes
                    // it as a JPEG and publishes the new path.
                    MainActivityViewModel mainActivityViewModel = (MainActivityViewModel) this.firstArg;
                    Uri uri = (Uri) obj2;
                    MathKt.throwOnFailure(obj);
                    try {
                        MutableStringState mutableStringState = mainActivityViewModel._pendingRequest;
                        Context context = mainActivityViewModel.app;
                        InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                        // A missing stream or an undecodable image ends the task without touching
                        // any state.
                        if (openInputStream == null) {
                            return coroutineSingletons;
                        }
                        Bitmap decodeStream;
                        try {
                            decodeStream = BitmapFactory.decodeStream(openInputStream);
                        } catch (Throwable th) {
                            Closeables.closeFinally(openInputStream, th);
                            throw th;
                        }
                        openInputStream.close();
                        if (decodeStream == null) {
                            return coroutineSingletons;
                        }
                        int attributeInt;
                        // The first stream was consumed by decoding, so EXIF is read from a second
                        // stream. If that stream is missing, orientation 1, meaning no rotation,
                        // is assumed.
                        InputStream openInputStream2 = context.getContentResolver().openInputStream(uri);
                        if (openInputStream2 == null) {
                            attributeInt = 1;
                        } else {
                            try {
                                attributeInt = new ExifInterface(openInputStream2).getAttributeInt("Orientation", 1);
                            } catch (Throwable th) {
                                Closeables.closeFinally(openInputStream2, th);
                                throw th;
                            }
                            openInputStream2.close();
                        }
                        float f = 0.0f;
                        // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. The
                        // mirrored orientations get no transform.
                        if (attributeInt == 3) {
                            f = 180.0f;
                        } else if (attributeInt == 6) {
                            f = 90.0f;
                        } else if (attributeInt == 8) {
                            f = 270.0f;
                        }
                        if (f != 0.0f) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(f);
                            decodeStream = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), matrix, true);
                        }
                        ChatImageSettings chatImageSettings = (ChatImageSettings) mainActivityViewModel.settingsState._state.getValue();
                        // Falls back to 512 when no settings are present.
                        int i3 = chatImageSettings != null ? chatImageSettings.maxDimension : 512;
                        int width = decodeStream.getWidth();
                        int height = decodeStream.getHeight();
                        if (width > i3 || height > i3) {
                            // Keeps the aspect ratio. Example: 2000×1000 with a limit of 512 gives
                            // a factor of 0.256 and a size of 512×256. The int casts truncate.
                            float max = (float) i3 / Math.max(width, height);
                            decodeStream = Bitmap.createScaledBitmap(decodeStream, (int) (width * max), (int) (height * max), true);
                        }
                        File file = new File(context.getFilesDir(), "chatImages");
                        file.mkdirs();
                        File file2 = new File(file, "img_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        try {
                            decodeStream.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                        } catch (Throwable th) {
                            Closeables.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                        // The old path is read before the new one is published so the old file can
                        // be deleted afterwards. It must be non-null here.
                        String str = (String) mutableStringState.getValue();
                        String absolutePath = file2.getAbsolutePath();
                        mutableStringState.updateState(null, absolutePath);
                        mainActivityViewModel.pendingSpeech.updateState(null, Boolean.FALSE);
                        // Remove the previously saved image, if any.
                        if (str.length() > 0) {
                            new File(str).delete();
                        }
                        return coroutineSingletons;
                    } catch (Exception e) {
                        // Any exception is logged, the flag is cleared as on success, and a string
                        // resource is emitted on requestEvents.
                        Log.e("MainActivityVM", "Failed to save selected image", e);
                        mainActivityViewModel.pendingSpeech.updateState(null, Boolean.FALSE);
                        MutableSharedFlowImpl mutableSharedFlowImpl = mainActivityViewModel.requestEvents;
                        String string = mainActivityViewModel.app.getString(2131427409);
                        mutableSharedFlowImpl.emit(string);
                        return coroutineSingletons;
                    }
                }
                case 5:
                    MathKt.throwOnFailure(obj);
                    TextToSpeech textToSpeech = ((MainActivityViewModel) this.firstArg).textToSpeech;
                    SpeechRequest speechRequest = (SpeechRequest) obj2;
                    // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, which drops pending utterances.
                    // The speak result is only logged.
                    Log.d("MainActivityVM", "Text to speech result: " + textToSpeech.speak(speechRequest.text, 0, null, String.valueOf(speechRequest.utteranceId)));
                    return coroutineSingletons;
                case 6:
                    MathKt.throwOnFailure(obj);
                    CoroutineScope coroutineScope = (CoroutineScope) this.firstArg;
                    throw null;
                case 7:
                    MathKt.throwOnFailure(obj);
                    // Returns the display name of a content URI. It gives an empty string when the
                    // cursor is null or empty, the column is missing, or the value is null.
                    Context context3 = (Context) this.firstArg;
                    Cursor query = context3.getContentResolver().query((Uri) obj2, null, null, null, null);
                    String str2 = "";
                    if (query != null) {
                        try {
                            if (query.moveToFirst()) {
                                int columnIndex = query.getColumnIndex("_display_name");
                                if (columnIndex != -1) {
                                    str2 = query.getString(columnIndex);
                                }
                            }
                        } catch (Throwable th) {
                            Closeables.closeFinally(query, th);
                            throw th;
                        }
                        query.close();
                    }
                    return str2 == null ? "" : str2;
                case 8:
                    MathKt.throwOnFailure(obj);
                    ArrayList items = (ArrayList) this.firstArg;
                    MutableIdSet mutableIdSet = (MutableIdSet) obj2;
                    int size = items.size();
                    for (int index = 0; index < size; index++) {
                        if (items.get(index) != null) {
                            ConcurrencyHelper.check();
                            coroutineSingletons = null;
                            break;
                        }
                        if (!mutableIdSet.contains(null)) {
                            mutableIdSet.add(null);
                        }
                    }
                    return coroutineSingletons;
                case 9:
                    MathKt.throwOnFailure(obj);
                    ChatSession chatSession = (ChatSession) this.firstArg;
                    // History is replaced before saving so the save writes the new value.
                    chatSession.history = (ChatHistory) obj2;
                    chatSession.save();
                    return coroutineSingletons;
                case 10:
                    MathKt.throwOnFailure(obj);
                    // The scope context must hold a BlockingEventLoop under ContextKey.Key. If it
                    // does not, getClass throws NullPointerException.
                    ContextElement element = ((CoroutineScope) this.firstArg).getContext().get(ContextKey.Key);
                    element.getClass();
                    BlockingEventLoop blockingEventLoop = (BlockingEventLoop) element;
                    Object result;
                    CompletableResult completableResult = EventLoop.create();
                    LoopTask2 loopTask = new LoopTask2(completableResult, (SuspendBlock) obj2, null, 4);
                    // UNDISPATCHED runs the task on the current thread until its first suspension,
                    // before the wait loop starts.
                    CoroutineUtils.launch(AppDispatchers.Default, blockingEventLoop, CoroutineStart.UNDISPATCHED, loopTask);
                    // Keep waiting on the event loop until the result is ready, ignoring interrupts.
                    while (!completableResult.isCompleted()) {
                        try {
                            // Keeps the InterruptedException handler below legal for the compiler.
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            result = CoroutineUtils.runBlocking(blockingEventLoop, new SuspendTask(completableResult, null, 13));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return result;
                    }
                    result = completableResult.getCompleted();
                    return result;
                case 11:
                    InferenceRequest inferenceRequest = (InferenceRequest) this.firstArg;
                    MathKt.throwOnFailure(obj);
                    PreferenceSnapshot preferenceSnapshot = (PreferenceSnapshot) obj2;
                    // USE_GPU is always set to true, whatever the snapshot holds.
                    inferenceRequest.put(PreferenceKeys.TOP_K, preferenceSnapshot.topK);
                    inferenceRequest.put(PreferenceKeys.TOP_P, preferenceSnapshot.topP);
                    inferenceRequest.put(PreferenceKeys.MAX_TOKENS, Integer.valueOf(preferenceSnapshot.maxTokens));
                    inferenceRequest.put(PreferenceKeys.USE_GPU, Boolean.TRUE);
                    return coroutineSingletons;
                case 12:
                    MathKt.throwOnFailure(obj);
                    // Collects the names of all keys currently in the request.
                    Iterable iterable2 = (Iterable) ((InferenceRequest) this.firstArg).getValues().keySet();
                    ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(iterable2, 10));
                    Iterator it2 = iterable2.iterator();
                    while (it2.hasNext()) {
                        arrayList.add(((PreferenceKey) it2.next()).name);
                    }
                    Set set = (Set) obj2;
                    // Returns true when the set is the EmptySet singleton or holds a name missing
                    // from the request. Any other empty set, or one whose names are all present,
                    // gives false. Example: keys {a, b}, with {a, c} true and {a} false.
                    if (set != EmptySet.INSTANCE) {
                        Iterable iterable3 = (Iterable) set;
                        if (!(iterable3 instanceof Collection) || !((Collection) iterable3).isEmpty()) {
                            Iterator it3 = iterable3.iterator();
                            while (it3.hasNext()) {
                                if (!arrayList.contains((String) it3.next())) {
                                    return Boolean.valueOf(z);
                                }
                            }
                        }
                        z = false;
                    }
                    return Boolean.valueOf(z);
                default:
                    MathKt.throwOnFailure(obj);
                    SwipeState swipeState = (SwipeState) this.firstArg;
                    AnchoredDraggableState anchoredDraggableState = swipeState.anchoredDraggableState;
                    AnchoredDraggableState anchoredDraggableState2 = swipeState.anchoredDraggableState;
                    // Only acts while the swipe is not Settled.
                    SwipeStatus swipeStatus = (SwipeStatus) ((ParcelableSnapshotMutableState) anchoredDraggableState.swipeStatus$delegate).getValue();
                    SwipeStatus swipeState2 = SwipeStatus.Settled;
                    if (swipeStatus != swipeState2) {
                        SuspendHandler suspendHandler = (SuspendHandler) obj2;
                        // A positive offset reports StartToEnd and a negative one EndToStart. Zero
                        // or NaN reports Settled.
                        if (((SnapshotMutableStateImpl) anchoredDraggableState2._currentValue$delegate).getFloatValue() != 0.0f
                                && !Float.isNaN(((SnapshotMutableStateImpl) anchoredDraggableState2._currentValue$delegate).getFloatValue())) {
                            if (((SnapshotMutableStateImpl) anchoredDraggableState2._currentValue$delegate).getFloatValue() > 0.0f) {
                                swipeState2 = SwipeStatus.StartToEnd;
                            } else {
                                swipeState2 = SwipeStatus.EndToStart;
                            }
                        }
                        suspendHandler.update(swipeState2);
                    }
                    return coroutineSingletons;
            }
        } catch (Throwable th2) {
            // Propagates checked exceptions without declaring them.
            throw rethrow(th2);
        }
    }

    /**
     * Constructor for bodies that capture one value. create sets firstArg afterwards.
     */
    public MultiTaskSuspendLambda(Object obj, Continuation continuation, int i) {
        super(2, continuation);
        this.caseId = i;
        this.secondArg = obj;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
