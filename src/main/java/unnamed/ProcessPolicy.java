/*
 * Collects several unrelated roles in one class, with behaviour picked by policyKind: listing this
 * app's processes, helpers for parsing protocol-buffer unknown fields, an equality policy, copying
 * a byte range, building a dispatcher from an executor, and registering handlers. Static fields
 * hold shared instances for kinds 1 to 16 and 18 to 20, plus four ConcurrencyHelper instances.
 * isEqual, applyState and toString switch on policyKind. getCurrentProcessInfo searches the list
 * from getSameUidProcesses by pid and falls back to a record built from the running process when
 * no pid matches.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class ProcessPolicy implements StartListener, MutationPolicy, ByteRangeCopier, ComponentFactory, StateApplier, CancellableTask, ProcessDetailsProvider, SharedPolicy, PolicyMarker {
   public static final ProcessPolicy POLICY_1;
   public static final ProcessPolicy POLICY_2;
   public static final ProcessPolicy POLICY_3;
   public static final ProcessPolicy POLICY_4;
   public static final ProcessPolicy POLICY_5;
   public static final ProcessPolicy POLICY_6;
   public static final ProcessPolicy POLICY_7;
   public static final ProcessPolicy POLICY_8;
   public static final ProcessPolicy POLICY_9;
   public static final ProcessPolicy POLICY_10;
   public static final ProcessPolicy POLICY_11;
   public static final ProcessPolicy POLICY_12;
   public static final ProcessPolicy POLICY_13;
   public static final ProcessPolicy POLICY_14;
   public static final ProcessPolicy POLICY_15;
   public static final ProcessPolicy POLICY_16;
   public static final ConcurrencyHelper POLICY_14_ALT;
   public static final ConcurrencyHelper POLICY_15_ALT;
   public static final ConcurrencyHelper POLICY_16_ALT;
   public static final ConcurrencyHelper POLICY_17;
   public static final ProcessPolicy POLICY_18;
   public static final ProcessPolicy POLICY_19;
   public static final ProcessPolicy POLICY_20;
   public static final ProtocolErrors PROTOCOL_ERRORS;
   public static SharedState sharedState;
   /**
    * Chooses the branch taken in isEqual, applyState and toString; it is fixed at construction.
    */
   public final int policyKind;


   /**
    * The token is not read. Every instance made this way has kind 26, which takes the default
    * branch in isEqual, applyState and toString.
    */
   public ProcessPolicy(RegistrarToken token) {
      this(26);
   }

   static {
      // Creates the shared instances in order. Kinds 14 to 16 have both a ProcessPolicy and a
      // ConcurrencyHelper instance, and kind 17 has only a ConcurrencyHelper instance.
      ProcessPolicy policy = new ProcessPolicy(1);
      POLICY_1 = policy;
      policy = new ProcessPolicy(2);
      POLICY_2 = policy;
      policy = new ProcessPolicy(3);
      POLICY_3 = policy;
      policy = new ProcessPolicy(4);
      POLICY_4 = policy;
      policy = new ProcessPolicy(5);
      POLICY_5 = policy;
      policy = new ProcessPolicy(6);
      POLICY_6 = policy;
      policy = new ProcessPolicy(7);
      POLICY_7 = policy;
      policy = new ProcessPolicy(8);
      POLICY_8 = policy;
      policy = new ProcessPolicy(9);
      POLICY_9 = policy;
      policy = new ProcessPolicy(10);
      POLICY_10 = policy;
      policy = new ProcessPolicy(11);
      POLICY_11 = policy;
      policy = new ProcessPolicy(12);
      POLICY_12 = policy;
      policy = new ProcessPolicy(13);
      POLICY_13 = policy;
      policy = new ProcessPolicy(14);
      POLICY_14 = policy;
      policy = new ProcessPolicy(15);
      POLICY_15 = policy;
      policy = new ProcessPolicy(16);
      POLICY_16 = policy;
      ConcurrencyHelper helper = new ConcurrencyHelper(14);
      POLICY_14_ALT = helper;
      helper = new ConcurrencyHelper(15);
      POLICY_15_ALT = helper;
      helper = new ConcurrencyHelper(16);
      POLICY_16_ALT = helper;
      helper = new ConcurrencyHelper(17);
      POLICY_17 = helper;
      policy = new ProcessPolicy(18);
      POLICY_18 = policy;
      policy = new ProcessPolicy(19);
      POLICY_19 = policy;
      policy = new ProcessPolicy(20);
      POLICY_20 = policy;
      PROTOCOL_ERRORS = new ProtocolErrors();
   }

   public ProcessPolicy(int kind) {
      this.policyKind = kind;
   }

   /**
    * Builds a ProcessDetails record for each running process that shares this app's uid. The
    * context must be non-null, because getClass throws on null.
    */
   public static ArrayList getSameUidProcesses(Context context) {
      context.getClass();
      int uid = context.getApplicationInfo().uid;
      String ownProcessName = context.getApplicationInfo().processName;
      // A missing service, a service that is not an ActivityManager, or a null running-process
      // list gives an empty result rather than an error.
      Object service = context.getSystemService("activity");
      Object activityManager;
      if(service instanceof ActivityManager) {
         activityManager = (ActivityManager)service;
      } else {
         activityManager = null;
      }

      List processes = EmptyListValue.INSTANCE;
      if(activityManager != null) {
         List running = ((ActivityManager)activityManager).getRunningAppProcesses();
         if(running != null) {
            processes = running;
         }
      }

      // Copies the processes into an ArrayList and then keeps only those whose uid equals this
      // app's uid.
      List allProcesses = IterableConversions.toArrayList(processes);
      ArrayList sameUid = new ArrayList();
      Iterator allIterator = allProcesses.iterator();

      while(allIterator.hasNext()) {
         Object process = allIterator.next();
         if(((ActivityManager.RunningAppProcessInfo)process).uid == uid) {
            sameUid.add(process);
         }
      }

      ArrayList details = new ArrayList(CollectionUtils.sizeOrDefault(sameUid, 10));
      Iterator sameUidIterator = sameUid.iterator();

      while(sameUidIterator.hasNext()) {
         Object process = sameUidIterator.next();
         ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)process;
         // Each process gets its name, pid and importance. defaultProcess is true only when its
         // name equals this app's own process name. setFlags ends with bits 1, 2 and 4 set, one
         // for each primitive field assigned.
         ProcessDetailsBuilder builder = new ProcessDetailsBuilder();
         String processName = info.processName;
         // A null process name ends the whole listing through throwNullPointer instead of skipping
         // that entry.
         if(processName == null) {
            ConcurrencyHelper.throwNullPointer("Null processName");
            return null;
         }

         builder.processName = processName;
         builder.pid = info.pid;
         byte flags = (byte)(builder.setFlags | 1);
         builder.importance = info.importance;
         builder.setFlags = (byte)(flags | 2);
         builder.defaultProcess = ObjectsUtil.areEqual(processName, ownProcessName);
         builder.setFlags = (byte)(4 | builder.setFlags);
         details.add(builder.build());
      }

      return details;
   }

   /**
    * Returns the message's own unknown-field set. On first use it replaces the shared DEFAULT
    * instance with a new set, so later writes go to a set owned by this message.
    */
   public static UnknownFields getUnknownFieldSet(Object message) {
      UnknownFields fields = ((WrappedValue)message).unknownFields;
      if(fields == UnknownFields.DEFAULT) {
         fields = UnknownFields.create();
         ((WrappedValue)message).unknownFields = fields;
      }

      return fields;
   }

   /**
    * Reads one field whose tag is already in reader.tag and stores it in target under a tag
    * rebuilt from field number and wire type. It returns true to keep reading and false when an
    * end-group tag closes a nested group. For example, tag 26 gives field 3 and wire type 2, so
    * the bytes are stored under 3 << 3 | 2, which is 26 again.
    */
   public static boolean parseUnknownField(int depth, FieldReader reader, Object target) throws IOException {
      WireInput input = (WireInput)reader.input;
      int tag = reader.tag;
      int fieldNumber = tag >>> 3;
      int wireType = tag & 7;
      switch(wireType) {
      case 0:
         reader.requireWireType(0);
         long varint = input.readVarint64();
         ((UnknownFields)target).store(fieldNumber << 3, varint);
         return true;
      case 1:
         reader.requireWireType(1);
         long fixed64 = input.readFixed64();
         ((UnknownFields)target).store(fieldNumber << 3 | 1, fixed64);
         return true;
      case 2:
         ByteSequence bytes = reader.readBytes();
         ((UnknownFields)target).store(fieldNumber << 3 | 2, bytes);
         return true;
      // Start group: nested fields go into a new set and are parsed recursively until the reader
      // reports the end or an inner call returns false at an end-group tag. That closing tag must
      // then be this field number with wire type 4.
      case 3:
         UnknownFields group = UnknownFields.create();
         int groupTag = fieldNumber << 3;
         int nextDepth = depth + 1;
         // Caps recursion depth; 99 is the deepest nesting allowed, and one more level fails the
         // parse.
         if(nextDepth >= 100) {
            ProtocolErrors.parseFailure("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            return false;
         }

         // read nested fields until the end of the group or a closing tag
         while(reader.nextFieldNumber() != Integer.MAX_VALUE && parseUnknownField(nextDepth, reader, group)) {
         }

         if((groupTag | 4) != reader.tag) {
            ProtocolErrors.parseFailure("Protocol message end-group tag did not match expected tag.");
            return false;
         }

         // Makes the nested set immutable before storing it in the parent.
         if(group.mutable) {
            group.mutable = false;
         }

         ((UnknownFields)target).store(groupTag | 3, group);
         return true;
      // End group: inside a group (depth above 0) it tells the caller to stop. At the top level no
      // group is open, so it is a parse failure.
      case 4:
         if(depth != 0) {
            return false;
         }

         ProtocolErrors.parseFailure("Protocol message end-group tag did not match expected tag.");
         return false;
      case 5:
         reader.requireWireType(5);
         int fixed32 = input.readFixed32();
         ((UnknownFields)target).store(5 | fieldNumber << 3, fixed32);
         return true;
      // Only wire types 6 and 7 reach here, since tag & 7 is always 0 to 7 and 0 to 5 are handled
      // above.
      default:
         ProtocolErrors.invalidWireType();
         return false;
      }
   }

   @Override
   public void onStart() {
   }

   /**
    * Kind 12 treats no two values as equal, so every comparison reports a change. All other kinds
    * compare by reference, not by equals.
    */
   @Override
   public boolean isEqual(Object first, Object second) {
      switch(this.policyKind) {
      case 12:
         return false;
      default:
         boolean same;
         if(first == second) {
            same = true;
         } else {
            same = false;
         }

         return same;
      }
   }

   @Override
   public byte[] copyRange(byte[] bytes, int offset, int length) {
      // The end index is offset + length. Arrays.copyOfRange throws when offset is past the
      // array's end and pads with zeros when the end runs past it. For example, offset 2 and
      // length 3 on a 4-byte array copy 2 bytes and add one zero.
      return Arrays.copyOfRange(bytes, offset, length + offset);
   }

   @Override
   public void cancel() {
   }

   /**
    * Finds this process in the same-uid list by pid. If no entry matches, it builds a record from
    * the running process's name, with importance 0 and defaultProcess false.
    */
   public ProcessDetails getCurrentProcessInfo(Context context) {
      context.getClass();
      int myPid = android.os.Process.myPid();
      Iterator iterator = getSameUidProcesses(context).iterator();

      Object candidate;
      boolean found;
      while(true) {
         if(!iterator.hasNext()) {
            found = false;
            candidate = null;
            break;
         }

         candidate = iterator.next();
         if(((ProcessDetailsImpl)candidate).pid == myPid) {
            found = true;
            break;
         }
      }

      ProcessDetails current = (ProcessDetails)candidate;
      if(!found) {
         String processName;
         // Above API 33 it uses Process.myProcessName; otherwise it uses
         // Application.getProcessName and turns a null result into an empty name.
         if(Build.VERSION.SDK_INT > 33) {
            processName = android.os.Process.myProcessName();
            processName.getClass();
         } else {
            processName = Application.getProcessName();
            if(processName == null) {
               processName = "";
            }
         }

         ProcessDetailsBuilder builder = new ProcessDetailsBuilder();
         builder.processName = processName;
         builder.pid = myPid;
         byte flags = (byte)(builder.setFlags | 1);
         builder.importance = 0;
         builder.defaultProcess = false;
         // Sets the same three setFlags bits as the listing code, in one step.
         builder.setFlags = (byte)((byte)(flags | 2) | 4);
         current = builder.build();
      }

      return current;
   }

   @Override
   public Object provideExecutor(ComponentContainer container) {
      // Looks up the Executor registered under the BackgroundExecutor qualifier and wraps it with
      // DispatcherFactory.fromExecutor. A missing executor fails at the getClass null check.
      Object executor = container.get(new QualifiedType(BackgroundExecutor.class, Executor.class));
      executor.getClass();
      return DispatcherFactory.fromExecutor((Executor)executor);
   }

   @Override
   public void applyState(HandlerRegistry registry, CallbackFunction callback) {
      // Registers one handler chosen by kind: kind 1 adds the press handler and kind 16 the
      // release handler to primaryHandlers. Kind 18 adds the drag handler and every other kind the
      // cancel handler to secondaryHandlers. The callback must have the type each branch casts it
      // to, or a ClassCastException is thrown.
      switch(this.policyKind) {
      case 1:
         ActionCallback pressCallback = (ActionCallback)callback;
         registry.getClass();
         registry.primaryHandlers.register(HandlerKeys.pressKey, new HandlerLambda(pressCallback, null, 0));
         break;
      case 16:
         ActionCallback releaseCallback = (ActionCallback)callback;
         registry.getClass();
         registry.primaryHandlers.register(HandlerKeys.releaseKey, new HandlerLambda(releaseCallback, null, 5));
         break;
      case 18:
         BiCallback dragCallback = (BiCallback)callback;
         registry.getClass();
         registry.secondaryHandlers.register(HandlerKeys.dragKey, new ScopedHandlerLambda(dragCallback, null, 4));
         break;
      default:
         EventCallback cancelCallback = (EventCallback)callback;
         registry.getClass();
         registry.secondaryHandlers.register(HandlerKeys.cancelKey, new ScopedHandlerLambda(cancelCallback, null, 5));
      }

   }

   @Override
   public String toString() {
      String name;
      // Kinds 12, 15 and 29 have fixed names; any other kind falls back to Object.toString.
      switch(this.policyKind) {
      case 12:
         name = "NeverEqualPolicy";
         break;
      case 15:
         name = "ReferentialEqualityPolicy";
         break;
      case 29:
         name = "Empty";
         break;
      default:
         name = super.toString();
      }

      return name;
   }
}
