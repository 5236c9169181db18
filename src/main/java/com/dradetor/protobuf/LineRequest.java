/*
 * Holds three protocol buffer request messages. The first carries two Poi endpoints, two strings
 * and a string list, and all but the list are required. The second is keyed by a required int64
 * id, carries the same fields as optional, and adds an optional bool. The third holds only the
 * required id. Each message is an immutable class paired with a mutable Builder, and a read-only
 * interface is implemented by both. Bytes enter through the static parseFrom methods, which hand
 * off to PARSER; writeTo and getSerializedSize turn present fields back into bytes. Field presence
 * lives in bitField0_ bits, and for the modify request the message and Builder lay those bits out
 * differently.
 */
package com.dradetor.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * 专线模块Request类
 */
public final class LineRequest {

    /**
     * 添加专线请求
     */
    public static final class AddSpecialLineReq extends GeneratedMessage implements AddSpecialLineReqOrBuilder {
        // Use AddSpecialLineReq.newBuilder() to construct.
        private AddSpecialLineReq(GeneratedMessage.Builder<?> builder) {
            // Only Builder.buildPartial calls this constructor, and it then assigns every field
            // and bitField0_ directly on the returned object.
            super(builder);
            // Takes the builder's unknown fields, so unrecognized data merged into a builder
            // survives into the built message and is written back out by writeTo.
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only the static block at the end of the class uses this constructor, to make the default
         * instance. Fields stay at Java defaults until initFields runs on it there.
         */
        private AddSpecialLineReq(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared instance with every field at its default and no presence bits set.
         * Builder.mergeFrom returns at once when handed this exact object.
         */
        private static final AddSpecialLineReq defaultInstance;

        public static AddSpecialLineReq getDefaultInstance() {
            return defaultInstance;
        }

        public AddSpecialLineReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Unknown fields collected during parsing or carried over from a builder. writeTo appends
         * them after the known fields, so they round-trip.
         */
        private final UnknownFieldSet unknownFields;

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor. Fields start from the initFields defaults, then each tag read from
         * the stream fills one field, until tag 0 or an end-group tag stops the loop. On any
         * failure this half-filled object is attached to the thrown exception as the unfinished
         * message.
         */
        AddSpecialLineReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flag set, bit 0x10 only, which records whether serviceFeatures_ has been
            // swapped from the shared EMPTY list to a private list that may be appended to.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which is what lets case 0 end the
                    // loop on a cleanly finished message.
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Tags not listed below go into the unknown set. parseUnknownField returns
                        // false on an end-group tag, which also ends this message.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-prefixed
                    // embedded Poi.
                    case 10:
                        Common.Poi.Builder subBuilder = null;
                        // If begin already appeared earlier in the same input, the new occurrence
                        // is merged into the old one instead of replacing it. A first Poi with
                        // only one field set followed by a second with only another yields a Poi
                        // with both.
                        if (((bitField0_ & 0x00000001) == 0x00000001)) {
                            subBuilder = begin_.toBuilder();
                        }
                        begin_ = input.readMessage(Common.Poi.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(begin_);
                            begin_ = subBuilder.buildPartial();
                        }
                        // The bit is set after the read, so the presence test above sees only
                        // earlier occurrences of this field.
                        bitField0_ |= 0x00000001;
                        break;
                    // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), the end Poi, merged across
                    // repeats in the same way as begin.
                    case 18:
                        Common.Poi.Builder subBuilder1 = null;
                        if (((bitField0_ & 0x00000002) == 0x00000002)) {
                            subBuilder1 = end_.toBuilder();
                        }
                        end_ = input.readMessage(Common.Poi.PARSER, extensionRegistry);
                        if (subBuilder1 != null) {
                            subBuilder1.mergeFrom(end_);
                            end_ = subBuilder1.buildPartial();
                        }
                        bitField0_ |= 0x00000002;
                        break;
                    // Tag 26 is field 3 as a length-prefixed string. It is stored as raw bytes,
                    // and UTF-8 decoding waits until getTrend is first called.
                    case 26:
                        bitField0_ |= 0x00000004;
                        trend_ = input.readBytes();
                        break;
                    // Tag 34 is field 4, also stored as raw bytes until read as a String.
                    case 34:
                        bitField0_ |= 0x00000008;
                        receiveGoodsType_ = input.readBytes();
                        break;
                    // Tag 42 is field 5, one list element per occurrence. The first element
                    // replaces the shared EMPTY list with a new LazyStringArrayList, since EMPTY
                    // must not be added to; later elements append, so wire order is kept.
                    case 42:
                        if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                            serviceFeatures_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000010;
                        }
                        serviceFeatures_.add(input.readBytes());
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Rethrows with this partial object attached; Builder.mergeFrom(CodedInputStream)
                // takes it back out and merges what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped as InvalidProtocolBufferException, so callers
                // of the parsing constructor see a single exception type.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even the unfinished message carried by
                // an exception holds a read-only list rather than the private mutable one.
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    serviceFeatures_ = new UnmodifiableLazyStringList(serviceFeatures_);
                }
                // Fixes the unknown-field set into an immutable set; it replaces the default empty
                // set installed by initFields' caller.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns a static field that the descriptor assigner fills during the outer class's
         * static initialization; before that it is null.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return LineRequest.addSpecialLineReqDescriptor;
        }

        /**
         * Binds the reflection accessors for this class and its Builder on the first call and
         * returns the same table afterwards. GeneratedMessage's reflective getters and setters go
         * through it.
         */
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return LineRequest.addSpecialLineReqFieldAccessorTable.ensureFieldAccessorsInitialized(
                    AddSpecialLineReq.class, Builder.class);
        }

        /**
         * Every static parseFrom and parseDelimitedFrom overload below delegates to this parser,
         * and getParserForType exposes it to library code.
         */
        public static Parser<AddSpecialLineReq> PARSER = new AddSpecialLineReqParser();

        public Parser<AddSpecialLineReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 begin, 0x2 end, 0x4 trend, 0x8 receiveGoodsType. The list has no
         * presence bit, so an empty list stands for an absent field.
         */
        private int bitField0_;

        // required Poi begin = 1;
        public static final int BEGIN_FIELD_NUMBER = 1;
        /**
         * Never null after initFields: it holds Poi's default instance when begin is absent, so
         * getBegin returns that default and only hasBegin tells the two cases apart.
         */
        private Common.Poi begin_;

        /**
         * <code>required Poi begin = 1;</code>
         */
        public boolean hasBegin() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required Poi begin = 1;</code>
         */
        public Common.Poi getBegin() {
            return begin_;
        }

        /**
         * <code>required Poi begin = 1;</code>
         */
        public Common.PoiOrBuilder getBeginOrBuilder() {
            return begin_;
        }

        // required Poi end = 2;
        public static final int END_FIELD_NUMBER = 2;
        /**
         * Same convention as begin_: Poi's default instance when absent, with presence tracked by
         * bit 0x2.
         */
        private Common.Poi end_;

        /**
         * <code>required Poi end = 2;</code>
         */
        public boolean hasEnd() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required Poi end = 2;</code>
         */
        public Common.Poi getEnd() {
            return end_;
        }

        /**
         * <code>required Poi end = 2;</code>
         */
        public Common.PoiOrBuilder getEndOrBuilder() {
            return end_;
        }

        // required string trend = 3;
        public static final int TREND_FIELD_NUMBER = 3;
        /**
         * Holds either a String or a ByteString. Each getter converts the held form into the one
         * it returns and stores the result back, so repeated calls of the same getter skip the
         * conversion.
         */
        private Object trend_;

        /**
         * <code>required string trend = 3;</code>
         */
        public boolean hasTrend() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>required string trend = 3;</code>
         */
        public String getTrend() {
            // A String is returned as is. Raw bytes are decoded as UTF-8, and the String is cached
            // only when the bytes are valid UTF-8; invalid bytes are decoded again on each call,
            // and getTrendBytes still hands back the original bytes unchanged.
            Object ref = trend_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    trend_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string trend = 3;</code>
         */
        public ByteString getTrendBytes() {
            // Encodes a cached String back to UTF-8 and caches the bytes instead. Alternating
            // getTrend and getTrendBytes flips the stored form each time without changing the
            // content.
            Object ref = trend_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                trend_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // required string receiveGoodsType = 4;
        public static final int RECEIVEGOODSTYPE_FIELD_NUMBER = 4;
        /**
         * Same dual String or ByteString storage as trend_, with presence bit 0x8.
         */
        private Object receiveGoodsType_;

        /**
         * <code>required string receiveGoodsType = 4;</code>
         */
        public boolean hasReceiveGoodsType() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>required string receiveGoodsType = 4;</code>
         */
        public String getReceiveGoodsType() {
            // Decodes and caches only valid UTF-8, the same rule as getTrend.
            Object ref = receiveGoodsType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    receiveGoodsType_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string receiveGoodsType = 4;</code>
         */
        public ByteString getReceiveGoodsTypeBytes() {
            // Swaps a cached String for its UTF-8 bytes; writeTo and getSerializedSize call this,
            // so writing leaves the bytes form in place.
            Object ref = receiveGoodsType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                receiveGoodsType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // repeated string serviceFeatures = 5;
        public static final int SERVICEFEATURES_FIELD_NUMBER = 5;
        /**
         * Either the shared EMPTY list or an UnmodifiableLazyStringList, so the message never
         * exposes a list that can be changed through it.
         */
        private LazyStringList serviceFeatures_;

        /**
         * <code>repeated string serviceFeatures = 5;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        public List<String> getServiceFeaturesList() {
            // Returns the field itself rather than a copy; it is read-only because of the two
            // forms the field can take.
            return serviceFeatures_;
        }

        /**
         * <code>repeated string serviceFeatures = 5;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        public int getServiceFeaturesCount() {
            // 0 when the field was absent in the input, since initFields installs the empty list.
            return serviceFeatures_.size();
        }

        /**
         * <code>repeated string serviceFeatures = 5;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        public String getServiceFeatures(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to count minus 1. Elements
            // read from the wire are decoded from bytes on access by the lazy list.
            return serviceFeatures_.get(index);
        }

        /**
         * <code>repeated string serviceFeatures = 5;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        public ByteString getServiceFeaturesBytes(int index) {
            // Returns the element as bytes; writeTo and getSerializedSize use this form so
            // elements stored as bytes need no decoding.
            return serviceFeatures_.getByteString(index);
        }

        /**
         * Sets the values seen when a field is absent. The parsing constructor calls it before
         * reading, and the static block calls it on the default instance.
         */
        private void initFields() {
            begin_ = Common.Poi.getDefaultInstance();
            end_ = Common.Poi.getDefaultInstance();
            trend_ = "";
            receiveGoodsType_ = "";
            serviceFeatures_ = LazyStringArrayList.EMPTY;
        }

        /**
         * Cached answer for isInitialized: -1 not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            // The cached answer stays valid because a message's fields do not change after
            // construction.
            if (isInitialized != -1)
                return isInitialized == 1;

            // The four required fields are checked for presence first; a false answer is cached
            // before returning, so later calls skip the checks.
            if (!hasBegin()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasEnd()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasTrend()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasReceiveGoodsType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Presence alone is not enough: each nested Poi must also pass its own isInitialized,
            // so a begin lacking a field Poi requires makes this whole request uninitialized.
            if (!getBegin().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getEnd().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in field-number order, then the list, then unknown fields. No
         * required-field check is made here, so a partial message writes only what it has.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches the total size before writing, which also caches the sizes of
            // the nested Poi messages that writeMessage length-prefixes.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, begin_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, end_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getTrendBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getReceiveGoodsTypeBytes());
            }
            // Each element becomes its own field-5 record. An empty list writes nothing, which
            // matches how parsing treats a missing field.
            for (int i = 0; i < serviceFeatures_.size(); i++) {
                output.writeBytes(5, serviceFeatures_.getByteString(i));
            }
            // Appended last, so data parsed under unrecognized tags is written back out with the
            // message.
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached byte count of the encoded message; -1 means not computed yet.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums, for each present field, the tag, the length prefix where there is one, and the
         * payload, then adds the unknown fields. The result is cached on first call, so it must
         * match exactly what writeTo emits.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeMessageSize(1, begin_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeMessageSize(2, end_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, getTrendBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeBytesSize(4, getReceiveGoodsTypeBytes());
            }
            {
                // dataSize counts each element's length prefix plus its bytes, without the tag.
                int dataSize = 0;
                for (int i = 0; i < serviceFeatures_.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(serviceFeatures_.getByteString(i));
                }
                size += dataSize;
                // Adds one tag byte per element, because tag 42 is below 128 and fits in a single
                // varint byte. For the list ["ab", "c"], dataSize is (1 + 2) + (1 + 1) = 5, and
                // the two tags bring the total to 7 bytes.
                size += 1 * getServiceFeaturesList().size();
            }
            size += getUnknownFields().getSerializedSize();
            // Caching is correct only because field contents never change after construction;
            // getTrendBytes and similar calls change the stored form, not the content.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed value for Java serialization of this class.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Java serialization is routed through GeneratedMessage's replacement object rather than
         * writing these fields directly.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Whole-message parses go through the library parser, which rejects a result with a
         * missing required field by throwing InvalidProtocolBufferException.
         */
        public static AddSpecialLineReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AddSpecialLineReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Same as the ByteString form, reading from an array.
         */
        public static AddSpecialLineReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AddSpecialLineReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message; the stream forms declare IOException because
         * reading itself may fail.
         */
        public static AddSpecialLineReq parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AddSpecialLineReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * written back to back can be read from one stream.
         */
        public static AddSpecialLineReq parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static AddSpecialLineReq parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Reads from an already positioned CodedInputStream, sharing its limits and position with
         * the caller.
         */
        public static AddSpecialLineReq parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AddSpecialLineReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts a builder with every field absent.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The new builder receives every field set in prototype; the list is shared until the
         * builder first changes it.
         */
        public static Builder newBuilder(AddSpecialLineReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Equivalent to newBuilder(this): edits on the returned builder never affect this message.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used by library code when this message is edited as a field inside another message's
         * builder; the parent is told of changes through it.
         */
        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code AddSpecialLineReq}
         *
         * <pre>
         *添加专线请求
         * </pre>
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements AddSpecialLineReqOrBuilder {
            /**
             * Same descriptor as the message class, looked up through the outer class's static
             * field.
             */
            public static final Descriptors.Descriptor getDescriptor() {
                return LineRequest.addSpecialLineReqDescriptor;
            }

            /**
             * Same accessor table as the message, bound lazily on first use for both classes
             * together.
             */
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return LineRequest.addSpecialLineReqFieldAccessorTable.ensureFieldAccessorsInitialized(
                        AddSpecialLineReq.class, Builder.class);
            }

            // Construct using LineRequest.AddSpecialLineReq.newBuilder()
            private Builder() {
                // Private; callers obtain builders through AddSpecialLineReq.newBuilder or
                // toBuilder.
                maybeForceBuilderInitialization();
            }

            /**
             * The parent passed here receives change notifications from onChanged while this
             * builder is nested in another builder.
             */
            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the library flag alwaysUseFieldBuilders is on, field builders for begin and end
             * are created at once; otherwise each is created on the first call to getBeginBuilder
             * or getEndBuilder, or their internal accessors.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getBeginFieldBuilder();
                    getEndFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and clears its bit. An existing field builder is cleared rather
             * than dropped, so Poi.Builder references handed out earlier stay attached to this
             * builder.
             */
            public Builder clear() {
                super.clear();
                if (beginBuilder_ == null) {
                    begin_ = Common.Poi.getDefaultInstance();
                } else {
                    beginBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                if (endBuilder_ == null) {
                    end_ = Common.Poi.getDefaultInstance();
                } else {
                    endBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                trend_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                receiveGoodsType_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                // Going back to EMPTY with bit 0x10 cleared means the next add copies into a fresh
                // list instead of writing into the shared EMPTY one.
                serviceFeatures_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            /**
             * Copies by building a partial snapshot and merging it into a fresh builder; the list
             * ends up shared read-only until either builder changes it.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return LineRequest.addSpecialLineReqDescriptor;
            }

            public AddSpecialLineReq getDefaultInstanceForType() {
                return AddSpecialLineReq.getDefaultInstance();
            }

            /**
             * Unlike buildPartial, throws an uninitialized-message exception when a required field
             * or a required part of a nested Poi is missing.
             */
            public AddSpecialLineReq build() {
                AddSpecialLineReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Assembles a message without checking required fields. Presence bits are copied one
             * by one into the message's layout, which for this type matches the builder's bits 0x1
             * to 0x8.
             */
            public AddSpecialLineReq buildPartial() {
                AddSpecialLineReq result = new AddSpecialLineReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // When a field builder exists, begin_ is null and the value lives in
                // beginBuilder_, so the result must be taken from there.
                if (beginBuilder_ == null) {
                    result.begin_ = begin_;
                } else {
                    // Snapshots the nested builder's current state; edits to it after this call do
                    // not reach the returned message.
                    result.begin_ = beginBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                if (endBuilder_ == null) {
                    result.end_ = end_;
                } else {
                    result.end_ = endBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                // The String or ByteString form is handed over as is, so no encoding or decoding
                // happens here.
                result.trend_ = trend_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.receiveGoodsType_ = receiveGoodsType_;
                // Wraps the private list as read-only and clears bit 0x10, so the message and this
                // builder now share one list. A later add on this builder copies it first, leaving
                // the built message unchanged.
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    serviceFeatures_ = new UnmodifiableLazyStringList(serviceFeatures_);
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.serviceFeatures_ = serviceFeatures_;
                // Bit 0x10 is never copied into the message, since the message has no mutability
                // bit for its list.
                result.bitField0_ = to_bitField0_;
                // Lets the library mark this builder clean, so a parent is notified again only on
                // the next change.
                onBuilt();
                return result;
            }

            /**
             * The same type goes to the typed merge below; any other Message is merged field by
             * field through reflection by the library.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof AddSpecialLineReq) {
                    return mergeFrom((AddSpecialLineReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Fields present in other replace trend and receiveGoodsType here, are merged into
             * begin and end, and are appended to the list; fields absent in other leave this
             * builder untouched.
             */
            public Builder mergeFrom(AddSpecialLineReq other) {
                // Identity shortcut: the default instance has nothing set, so merging it would
                // change nothing.
                if (other == AddSpecialLineReq.getDefaultInstance())
                    return this;
                if (other.hasBegin()) {
                    // Goes through mergeBegin rather than a plain set, so a Poi already held here
                    // is combined with other's instead of replaced.
                    mergeBegin(other.getBegin());
                }
                if (other.hasEnd()) {
                    mergeEnd(other.getEnd());
                }
                if (other.hasTrend()) {
                    bitField0_ |= 0x00000004;
                    // Copies the other message's stored form, String or ByteString, without
                    // converting it.
                    trend_ = other.trend_;
                    onChanged();
                }
                if (other.hasReceiveGoodsType()) {
                    bitField0_ |= 0x00000008;
                    receiveGoodsType_ = other.receiveGoodsType_;
                    onChanged();
                }
                // Only a non-empty list changes anything here, so merging a message without
                // features never resets this builder's list.
                if (!other.serviceFeatures_.isEmpty()) {
                    if (serviceFeatures_.isEmpty()) {
                        // Shares other's read-only list without copying and clears bit 0x10, so
                        // any later write copies it first. Merging ["a"] into an empty builder
                        // shares it; merging ["b"] next copies to a private ["a"] and appends,
                        // giving ["a", "b"].
                        serviceFeatures_ = other.serviceFeatures_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        ensureServiceFeaturesIsMutable();
                        serviceFeatures_.addAll(other.serviceFeatures_);
                    }
                    onChanged();
                }
                // Unknown fields from other are merged in too, so they survive a toBuilder and
                // build round trip.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same checks as the message's isInitialized but not cached, because a builder can
             * change between calls.
             */
            public final boolean isInitialized() {
                if (!hasBegin()) {

                    return false;
                }
                if (!hasEnd()) {

                    return false;
                }
                if (!hasTrend()) {

                    return false;
                }
                if (!hasReceiveGoodsType()) {

                    return false;
                }
                // The getter returns the field builder's current message when one exists, so
                // nested checks also see edits made through getBeginBuilder.
                if (!getBegin().isInitialized()) {

                    return false;
                }
                if (!getEnd().isInitialized()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses without the required-field check, then merges the result. On a parse error
             * the partly read message is still merged by the finally block before the exception
             * propagates, so this builder keeps every field read before the failure.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                AddSpecialLineReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AddSpecialLineReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits 0x1 to 0x8 match the message. Bit 0x10 means serviceFeatures_
             * is this builder's own mutable list rather than EMPTY or a list shared with a
             * message.
             */
            private int bitField0_;

            // required Poi begin = 1;
            private Common.Poi begin_ = Common.Poi.getDefaultInstance();
            /**
             * Null until first requested. Once it exists it owns the begin value, begin_ is set to
             * null, and every begin method takes its branch that uses the field builder.
             */
            private SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder> beginBuilder_;

            /**
             * <code>required Poi begin = 1;</code>
             */
            public boolean hasBegin() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required Poi begin = 1;</code>
             */
            public Common.Poi getBegin() {
                // Returns whichever of the two storage forms is active; with a field builder the
                // message is built from its current state.
                if (beginBuilder_ == null) {
                    return begin_;
                } else {
                    return beginBuilder_.getMessage();
                }
            }

            /**
             * <code>required Poi begin = 1;</code>
             */
            public Builder setBegin(Common.Poi value) {
                // The null check here covers only the direct-field path; with a field builder the
                // value is passed straight to setMessage.
                if (beginBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    begin_ = value;
                    onChanged();
                } else {
                    beginBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * <code>required Poi begin = 1;</code>
             */
            public Builder setBegin(Common.Poi.Builder builderForValue) {
                // Builds the given builder now, so later edits to builderForValue do not show up
                // here.
                if (beginBuilder_ == null) {
                    begin_ = builderForValue.build();
                    onChanged();
                } else {
                    beginBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * <code>required Poi begin = 1;</code>
             */
            public Builder mergeBegin(Common.Poi value) {
                // When begin is already set to something other than Poi's default instance, the
                // two are merged field by field through buildPartial, so missing required Poi
                // fields do not throw here. Otherwise value simply replaces the current one.
                // Either way the presence bit ends up set.
                if (beginBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001) && begin_ != Common.Poi.getDefaultInstance()) {
                        begin_ = Common.Poi.newBuilder(begin_).mergeFrom(value).buildPartial();
                    } else {
                        begin_ = value;
                    }
                    onChanged();
                } else {
                    beginBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * <code>required Poi begin = 1;</code>
             */
            public Builder clearBegin() {
                // Resets begin to Poi's default and clears bit 0x1; an existing field builder
                // stays in place but empty.
                if (beginBuilder_ == null) {
                    begin_ = Common.Poi.getDefaultInstance();
                    onChanged();
                } else {
                    beginBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * <code>required Poi begin = 1;</code>
             */
            public Common.Poi.Builder getBeginBuilder() {
                // Marks begin as present before any edit is made, so merely requesting this
                // builder makes hasBegin true and the field is written even if nothing is set on
                // it.
                bitField0_ |= 0x00000001;
                onChanged();
                return getBeginFieldBuilder().getBuilder();
            }

            /**
             * <code>required Poi begin = 1;</code>
             */
            public Common.PoiOrBuilder getBeginOrBuilder() {
                // Returns the live builder view when one exists, avoiding a build just to read
                // values.
                if (beginBuilder_ != null) {
                    return beginBuilder_.getMessageOrBuilder();
                } else {
                    return begin_;
                }
            }

            /**
             * <code>required Poi begin = 1;</code>
             */
            private SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder> getBeginFieldBuilder() {
                // Seeds the field builder with the current begin_, passes the parent for change
                // notifications, and nulls begin_ so the value has a single owner from then on.
                if (beginBuilder_ == null) {
                    beginBuilder_ = new SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder>(begin_,
                            getParentForChildren(), isClean());
                    begin_ = null;
                }
                return beginBuilder_;
            }

            // required Poi end = 2;
            private Common.Poi end_ = Common.Poi.getDefaultInstance();
            /**
             * Same role as beginBuilder_, for the end field under bit 0x2.
             */
            private SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder> endBuilder_;

            /**
             * <code>required Poi end = 2;</code>
             */
            public boolean hasEnd() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required Poi end = 2;</code>
             */
            public Common.Poi getEnd() {
                // Same two-way lookup as getBegin.
                if (endBuilder_ == null) {
                    return end_;
                } else {
                    return endBuilder_.getMessage();
                }
            }

            /**
             * <code>required Poi end = 2;</code>
             */
            public Builder setEnd(Common.Poi value) {
                // Same rules as setBegin(Poi): the null check covers only the path without a field
                // builder.
                if (endBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    end_ = value;
                    onChanged();
                } else {
                    endBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>required Poi end = 2;</code>
             */
            public Builder setEnd(Common.Poi.Builder builderForValue) {
                // Builds builderForValue at this moment; later edits to it are not seen here.
                if (endBuilder_ == null) {
                    end_ = builderForValue.build();
                    onChanged();
                } else {
                    endBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>required Poi end = 2;</code>
             */
            public Builder mergeEnd(Common.Poi value) {
                // Merges into an end value that is set and not Poi's default instance, otherwise
                // replaces it; bit 0x2 is set either way.
                if (endBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) && end_ != Common.Poi.getDefaultInstance()) {
                        end_ = Common.Poi.newBuilder(end_).mergeFrom(value).buildPartial();
                    } else {
                        end_ = value;
                    }
                    onChanged();
                } else {
                    endBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>required Poi end = 2;</code>
             */
            public Builder clearEnd() {
                // Clears bit 0x2 and resets the value or empties the existing field builder.
                if (endBuilder_ == null) {
                    end_ = Common.Poi.getDefaultInstance();
                    onChanged();
                } else {
                    endBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * <code>required Poi end = 2;</code>
             */
            public Common.Poi.Builder getEndBuilder() {
                // Setting bit 0x2 up front means requesting the builder alone makes end present.
                bitField0_ |= 0x00000002;
                onChanged();
                return getEndFieldBuilder().getBuilder();
            }

            /**
             * <code>required Poi end = 2;</code>
             */
            public Common.PoiOrBuilder getEndOrBuilder() {
                // Live view when a field builder exists, otherwise the stored message.
                if (endBuilder_ != null) {
                    return endBuilder_.getMessageOrBuilder();
                } else {
                    return end_;
                }
            }

            /**
             * <code>required Poi end = 2;</code>
             */
            private SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder> getEndFieldBuilder() {
                // Hands the current end_ to a new field builder and nulls end_, like
                // getBeginFieldBuilder.
                if (endBuilder_ == null) {
                    endBuilder_ = new SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder>(end_,
                            getParentForChildren(), isClean());
                    end_ = null;
                }
                return endBuilder_;
            }

            // required string trend = 3;
            private Object trend_ = "";

            /**
             * <code>required string trend = 3;</code>
             */
            public boolean hasTrend() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>required string trend = 3;</code>
             */
            public String getTrend() {
                // Unlike the message's getter, this caches the decoded String even when the bytes
                // are not valid UTF-8, so the original bytes are replaced by their decoding.
                Object ref = trend_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    trend_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string trend = 3;</code>
             */
            public ByteString getTrendBytes() {
                // Caches the encoded bytes in place of a String; buildPartial passes whichever
                // form is held to the message.
                Object ref = trend_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    trend_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string trend = 3;</code>
             */
            public Builder setTrend(String value) {
                // Rejects null; a String of any content, including "", marks trend present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                trend_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>required string trend = 3;</code>
             */
            public Builder clearTrend() {
                // Resets to the default instance's value, which initFields sets to "", and clears
                // bit 0x4.
                bitField0_ = (bitField0_ & ~0x00000004);
                trend_ = getDefaultInstance().getTrend();
                onChanged();
                return this;
            }

            /**
             * <code>required string trend = 3;</code>
             */
            public Builder setTrendBytes(ByteString value) {
                // Stores raw bytes without UTF-8 validation; they are decoded only when a String
                // is asked for.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                trend_ = value;
                onChanged();
                return this;
            }

            // required string receiveGoodsType = 4;
            private Object receiveGoodsType_ = "";

            /**
             * <code>required string receiveGoodsType = 4;</code>
             */
            public boolean hasReceiveGoodsType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>required string receiveGoodsType = 4;</code>
             */
            public String getReceiveGoodsType() {
                // Same unconditional caching as the builder's getTrend.
                Object ref = receiveGoodsType_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    receiveGoodsType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string receiveGoodsType = 4;</code>
             */
            public ByteString getReceiveGoodsTypeBytes() {
                Object ref = receiveGoodsType_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    receiveGoodsType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string receiveGoodsType = 4;</code>
             */
            public Builder setReceiveGoodsType(String value) {
                // Rejects null and marks the field present under bit 0x8.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                receiveGoodsType_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>required string receiveGoodsType = 4;</code>
             */
            public Builder clearReceiveGoodsType() {
                // Falls back to the default instance's value, "", and clears bit 0x8.
                bitField0_ = (bitField0_ & ~0x00000008);
                receiveGoodsType_ = getDefaultInstance().getReceiveGoodsType();
                onChanged();
                return this;
            }

            /**
             * <code>required string receiveGoodsType = 4;</code>
             */
            public Builder setReceiveGoodsTypeBytes(ByteString value) {
                // Stores bytes as given, unvalidated, under bit 0x8.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                receiveGoodsType_ = value;
                onChanged();
                return this;
            }

            // repeated string serviceFeatures = 5;
            private LazyStringList serviceFeatures_ = LazyStringArrayList.EMPTY;

            /**
             * Copy-on-write guard. The first write after construction, clear or a share from
             * buildPartial or mergeFrom copies the current list into a new LazyStringArrayList and
             * sets bit 0x10; later writes go straight to that list.
             */
            private void ensureServiceFeaturesIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    serviceFeatures_ = new LazyStringArrayList(serviceFeatures_);
                    bitField0_ |= 0x00000010;
                }
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public List<String> getServiceFeaturesList() {
                // Wraps the list so callers cannot change it; the wrapper is a view, so it
                // reflects later changes made through this builder.
                return Collections.unmodifiableList(serviceFeatures_);
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public int getServiceFeaturesCount() {
                return serviceFeatures_.size();
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public String getServiceFeatures(int index) {
                return serviceFeatures_.get(index);
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public ByteString getServiceFeaturesBytes(int index) {
                // Returns the element as bytes, encoding it if it was added as a String.
                return serviceFeatures_.getByteString(index);
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder setServiceFeatures(int index, String value) {
                // Index must be within the current count, since set replaces an existing element
                // and cannot extend the list.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureServiceFeaturesIsMutable();
                serviceFeatures_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder addServiceFeatures(String value) {
                // Rejects null before copying, so a null leaves the list and its sharing state
                // untouched.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureServiceFeaturesIsMutable();
                serviceFeatures_.add(value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder addAllServiceFeatures(Iterable<String> values) {
                // Copies the list if needed, then appends every element of values in iteration
                // order through the library's addAll helper.
                ensureServiceFeaturesIsMutable();
                addAll(values, serviceFeatures_);
                onChanged();
                return this;
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder clearServiceFeatures() {
                // Swaps in EMPTY rather than clearing in place, so a list shared with a built
                // message is left intact.
                serviceFeatures_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                onChanged();
                return this;
            }

            /**
             * <code>repeated string serviceFeatures = 5;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder addServiceFeaturesBytes(ByteString value) {
                // Adds raw bytes as an element, with the same null rejection as
                // addServiceFeatures.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureServiceFeaturesIsMutable();
                serviceFeatures_.add(value);
                onChanged();
                return this;
            }
        }

        static {
            // The default instance is built through the noInit constructor, then given field
            // defaults by initFields; its bitField0_ stays 0, so every has method returns false on
            // it.
            defaultInstance = new AddSpecialLineReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only contract shared by AddSpecialLineReq and its Builder, so code that only reads
     * fields can accept either one. Each has method reports a presence bit, and the matching
     * getter returns a default when that bit is clear.
     */
    public interface AddSpecialLineReqOrBuilder extends MessageOrBuilder {

        // required Poi begin = 1;
        /**
         * <code>required Poi begin = 1;</code>
         */
        boolean hasBegin();

        /**
         * <code>required Poi begin = 1;</code>
         */
        Common.Poi getBegin();

        /**
         * <code>required Poi begin = 1;</code>
         */
        Common.PoiOrBuilder getBeginOrBuilder();

        // required Poi end = 2;
        /**
         * <code>required Poi end = 2;</code>
         */
        boolean hasEnd();

        /**
         * <code>required Poi end = 2;</code>
         */
        Common.Poi getEnd();

        /**
         * <code>required Poi end = 2;</code>
         */
        Common.PoiOrBuilder getEndOrBuilder();

        // required string trend = 3;
        /**
         * <code>required string trend = 3;</code>
         */
        boolean hasTrend();

        /**
         * <code>required string trend = 3;</code>
         */
        String getTrend();

        /**
         * <code>required string trend = 3;</code>
         */
        ByteString getTrendBytes();

        // required string receiveGoodsType = 4;
        /**
         * <code>required string receiveGoodsType = 4;</code>
         */
        boolean hasReceiveGoodsType();

        /**
         * <code>required string receiveGoodsType = 4;</code>
         */
        String getReceiveGoodsType();

        /**
         * <code>required string receiveGoodsType = 4;</code>
         */
        ByteString getReceiveGoodsTypeBytes();

        // repeated string serviceFeatures = 5;
        /**
         * <code>repeated string serviceFeatures = 5;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        List<String> getServiceFeaturesList();

        /**
         * <code>repeated string serviceFeatures = 5;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        int getServiceFeaturesCount();

        /**
         * <code>repeated string serviceFeatures = 5;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        String getServiceFeatures(int index);

        /**
         * <code>repeated string serviceFeatures = 5;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        ByteString getServiceFeaturesBytes(int index);
    }

    /**
     * Protobuf type {@code ModifySpecialLineReq}
     *
     * <pre>
     *修改专线请求
     * </pre>
     */
    public static final class ModifySpecialLineReq extends GeneratedMessage implements ModifySpecialLineReqOrBuilder {
        // Use ModifySpecialLineReq.newBuilder() to construct.
        private ModifySpecialLineReq(GeneratedMessage.Builder<?> builder) {
            // Called only from Builder.buildPartial, which then assigns fields and presence bits
            // on the result directly.
            super(builder);
            // Carries unknown fields over from the builder, so they are written back by writeTo.
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only by the static block for the default instance, leaving fields at Java defaults
         * until initFields runs.
         */
        private ModifySpecialLineReq(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared instance with nothing set; Builder.mergeFrom returns at once when given this
         * exact object.
         */
        private static final ModifySpecialLineReq defaultInstance;

        public static ModifySpecialLineReq getDefaultInstance() {
            return defaultInstance;
        }

        public ModifySpecialLineReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final UnknownFieldSet unknownFields;

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor: starts from initFields defaults and reads tags until tag 0 or an
         * end-group tag. On failure this partial object travels with the exception as the
         * unfinished message.
         */
        ModifySpecialLineReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flag using bit 0x20, set once serviceFeatures_ has been swapped from EMPTY to
            // a private list.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unlisted tags are kept as unknown fields; a false return marks an
                        // end-group tag and stops the loop.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (1 << 3 | 0 = 8), a varint carrying the
                    // int64 id.
                    case 8:
                        bitField0_ |= 0x00000001;
                        specialLineId_ = input.readInt64();
                        break;
                    // Tag 18 is field 2 (2 << 3 | 2), an embedded Poi. A repeated occurrence
                    // merges into the one already read instead of replacing it.
                    case 18:
                        Common.Poi.Builder subBuilder = null;
                        if (((bitField0_ & 0x00000002) == 0x00000002)) {
                            subBuilder = begin_.toBuilder();
                        }
                        begin_ = input.readMessage(Common.Poi.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(begin_);
                            begin_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x00000002;
                        break;
                    // Tag 26 is field 3 (3 << 3 | 2), the end Poi, merged across repeats in the
                    // same way.
                    case 26:
                        Common.Poi.Builder subBuilder1 = null;
                        if (((bitField0_ & 0x00000004) == 0x00000004)) {
                            subBuilder1 = end_.toBuilder();
                        }
                        end_ = input.readMessage(Common.Poi.PARSER, extensionRegistry);
                        if (subBuilder1 != null) {
                            subBuilder1.mergeFrom(end_);
                            end_ = subBuilder1.buildPartial();
                        }
                        bitField0_ |= 0x00000004;
                        break;
                    // Tag 34 is field 4, kept as raw bytes until getTrend decodes it.
                    case 34:
                        bitField0_ |= 0x00000008;
                        trend_ = input.readBytes();
                        break;
                    // Tag 42 is field 5, kept as raw bytes under presence bit 0x10.
                    case 42:
                        bitField0_ |= 0x00000010;
                        receiveGoodsType_ = input.readBytes();
                        break;
                    // Tag 50 is field 6 (6 << 3 | 2). The first element swaps the shared EMPTY
                    // list for a private one, and later elements append in wire order.
                    case 50:
                        if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                            serviceFeatures_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000020;
                        }
                        serviceFeatures_.add(input.readBytes());
                        break;
                    // Tag 56 is field 7 with wire type 0 (7 << 3 | 0 = 56). It takes message
                    // presence bit 0x20, while the builder keeps this field under bit 0x40.
                    case 56:
                        bitField0_ |= 0x00000020;
                        isModifyFeatures_ = input.readBool();
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partial object so Builder.mergeFrom(CodedInputStream) can merge
                // what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O errors are rewrapped so the constructor throws a single exception
                // type.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure, so any message handed out, finished or not, has a
                // read-only list.
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    serviceFeatures_ = new UnmodifiableLazyStringList(serviceFeatures_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Static descriptor filled by the assigner during the outer class's static initialization.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return LineRequest.modifySpecialLineReqDescriptor;
        }

        /**
         * Binds reflection accessors for this class and its Builder on first use.
         */
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return LineRequest.modifySpecialLineReqFieldAccessorTable.ensureFieldAccessorsInitialized(
                    ModifySpecialLineReq.class, Builder.class);
        }

        /**
         * All static parse methods of this class delegate to this parser.
         */
        public static Parser<ModifySpecialLineReq> PARSER = new ModifySpecialLineReqParser();

        public Parser<ModifySpecialLineReq> getParserForType() {
            return PARSER;
        }

        /**
         * Message presence bits: 0x1 id, 0x2 begin, 0x4 end, 0x8 trend, 0x10 receiveGoodsType,
         * 0x20 isModifyFeatures. The list has no bit.
         */
        private int bitField0_;

        // required int64 specialLineId = 1;
        public static final int SPECIALLINEID_FIELD_NUMBER = 1;
        /**
         * Reads 0 when absent; only hasSpecialLineId tells an absent id from an id of 0 that was
         * actually sent.
         */
        private long specialLineId_;

        /**
         * <code>required int64 specialLineId = 1;</code>
         *
         * <pre>
         *专线id
         * </pre>
         */
        public boolean hasSpecialLineId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required int64 specialLineId = 1;</code>
         *
         * <pre>
         *专线id
         * </pre>
         */
        public long getSpecialLineId() {
            return specialLineId_;
        }

        // optional Poi begin = 2;
        public static final int BEGIN_FIELD_NUMBER = 2;
        /**
         * Poi's default instance when absent, never null after initFields.
         */
        private Common.Poi begin_;

        /**
         * <code>optional Poi begin = 2;</code>
         *
         * <pre>
         *起点（可选）
         * </pre>
         */
        public boolean hasBegin() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional Poi begin = 2;</code>
         *
         * <pre>
         *起点（可选）
         * </pre>
         */
        public Common.Poi getBegin() {
            return begin_;
        }

        /**
         * <code>optional Poi begin = 2;</code>
         *
         * <pre>
         *起点（可选）
         * </pre>
         */
        public Common.PoiOrBuilder getBeginOrBuilder() {
            return begin_;
        }

        // optional Poi end = 3;
        public static final int END_FIELD_NUMBER = 3;
        private Common.Poi end_;

        /**
         * <code>optional Poi end = 3;</code>
         *
         * <pre>
         *终点（可选）
         * </pre>
         */
        public boolean hasEnd() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional Poi end = 3;</code>
         *
         * <pre>
         *终点（可选）
         * </pre>
         */
        public Common.Poi getEnd() {
            return end_;
        }

        /**
         * <code>optional Poi end = 3;</code>
         *
         * <pre>
         *终点（可选）
         * </pre>
         */
        public Common.PoiOrBuilder getEndOrBuilder() {
            return end_;
        }

        // optional string trend = 4;
        public static final int TREND_FIELD_NUMBER = 4;
        /**
         * Stored as String or ByteString, converted on demand by the getters below.
         */
        private Object trend_;

        /**
         * <code>optional string trend = 4;</code>
         *
         * <pre>
         *线路走向（可选）
         * </pre>
         */
        public boolean hasTrend() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional string trend = 4;</code>
         *
         * <pre>
         *线路走向（可选）
         * </pre>
         */
        public String getTrend() {
            // Decodes bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
            Object ref = trend_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    trend_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string trend = 4;</code>
         *
         * <pre>
         *线路走向（可选）
         * </pre>
         */
        public ByteString getTrendBytes() {
            // Replaces a cached String with its UTF-8 bytes; used by writeTo and
            // getSerializedSize.
            Object ref = trend_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                trend_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string receiveGoodsType = 5;
        public static final int RECEIVEGOODSTYPE_FIELD_NUMBER = 5;
        private Object receiveGoodsType_;

        /**
         * <code>optional string receiveGoodsType = 5;</code>
         *
         * <pre>
         *运输货物类型（可选）
         * </pre>
         */
        public boolean hasReceiveGoodsType() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional string receiveGoodsType = 5;</code>
         *
         * <pre>
         *运输货物类型（可选）
         * </pre>
         */
        public String getReceiveGoodsType() {
            // Same decode-and-cache rule as getTrend.
            Object ref = receiveGoodsType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    receiveGoodsType_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string receiveGoodsType = 5;</code>
         *
         * <pre>
         *运输货物类型（可选）
         * </pre>
         */
        public ByteString getReceiveGoodsTypeBytes() {
            // Same bytes caching as getTrendBytes.
            Object ref = receiveGoodsType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                receiveGoodsType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // repeated string serviceFeatures = 6;
        public static final int SERVICEFEATURES_FIELD_NUMBER = 6;
        /**
         * EMPTY or an UnmodifiableLazyStringList, never a list that can be changed through the
         * message.
         */
        private LazyStringList serviceFeatures_;

        /**
         * <code>repeated string serviceFeatures = 6;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        public List<String> getServiceFeaturesList() {
            return serviceFeatures_;
        }

        /**
         * <code>repeated string serviceFeatures = 6;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        public int getServiceFeaturesCount() {
            return serviceFeatures_.size();
        }

        /**
         * <code>repeated string serviceFeatures = 6;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        public String getServiceFeatures(int index) {
            // Throws IndexOutOfBoundsException outside 0 to count minus 1.
            return serviceFeatures_.get(index);
        }

        /**
         * <code>repeated string serviceFeatures = 6;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        public ByteString getServiceFeaturesBytes(int index) {
            return serviceFeatures_.getByteString(index);
        }

        // optional bool isModifyFeatures = 7;
        public static final int ISMODIFYFEATURES_FIELD_NUMBER = 7;
        /**
         * false when absent; hasIsModifyFeatures tells an explicit false from a missing value.
         */
        private boolean isModifyFeatures_;

        /**
         * <code>optional bool isModifyFeatures = 7;</code>
         */
        public boolean hasIsModifyFeatures() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional bool isModifyFeatures = 7;</code>
         */
        public boolean getIsModifyFeatures() {
            return isModifyFeatures_;
        }

        /**
         * Sets the absent-field values: 0, Poi defaults, "", the empty list and false.
         */
        private void initFields() {
            specialLineId_ = 0L;
            begin_ = Common.Poi.getDefaultInstance();
            end_ = Common.Poi.getDefaultInstance();
            trend_ = "";
            receiveGoodsType_ = "";
            serviceFeatures_ = LazyStringArrayList.EMPTY;
            isModifyFeatures_ = false;
        }

        /**
         * Tri-state cache for isInitialized: -1 unknown, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Only the id is required here. begin and end are checked for nested completeness only
         * when present, so a request with just an id passes.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            if (!hasSpecialLineId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (hasBegin()) {
                if (!getBegin().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasEnd()) {
                if (!getEnd().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in field-number order, with the list between fields 5 and 7 and
         * unknown fields last.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches this message's size and those of nested Poi messages before they are
            // length-prefixed.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, specialLineId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, begin_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, end_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getTrendBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getReceiveGoodsTypeBytes());
            }
            // One field-6 record per element; an empty list writes nothing.
            for (int i = 0; i < serviceFeatures_.size(); i++) {
                output.writeBytes(6, serviceFeatures_.getByteString(i));
            }
            // Written only when present, so an explicit false is sent while an absent value is
            // not.
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBool(7, isModifyFeatures_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Sums tag, length prefix where there is one, and payload for each present field, plus
         * unknown fields; cached after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // A varint int64: an id of 5 takes 1 tag byte plus 1 value byte, while a negative
                // id always takes 10 value bytes, 11 in all.
                size += CodedOutputStream.computeInt64Size(1, specialLineId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeMessageSize(2, begin_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeMessageSize(3, end_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeBytesSize(4, getTrendBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeBytesSize(5, getReceiveGoodsTypeBytes());
            }
            {
                int dataSize = 0;
                for (int i = 0; i < serviceFeatures_.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(serviceFeatures_.getByteString(i));
                }
                size += dataSize;
                // One tag byte per element, since tag 50 is below 128. Elements "x" and "yz" give
                // (1 + 1) + (1 + 2) = 5 bytes of data plus 2 tag bytes, 7 in total.
                size += 1 * getServiceFeaturesList().size();
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                // A bool field costs 2 bytes: one tag byte and one value byte.
                size += CodedOutputStream.computeBoolSize(7, isModifyFeatures_);
            }
            size += getUnknownFields().getSerializedSize();
            // Valid to cache because a built message's field contents never change.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed value for Java serialization.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Java serialization is routed through GeneratedMessage's replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The library parser rejects a result whose id is missing, or whose present begin or end
         * is incomplete.
         */
        public static ModifySpecialLineReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ModifySpecialLineReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ModifySpecialLineReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ModifySpecialLineReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ModifySpecialLineReq parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ModifySpecialLineReq parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then that many bytes, so back-to-back messages can
         * share one stream.
         */
        public static ModifySpecialLineReq parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ModifySpecialLineReq parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ModifySpecialLineReq parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ModifySpecialLineReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts a builder with every field absent.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Merges prototype into a fresh builder; the list is shared until the builder first
         * changes it.
         */
        public static Builder newBuilder(ModifySpecialLineReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used when this message is edited as a field of another builder; the parent hears about
         * changes.
         */
        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code ModifySpecialLineReq}
         *
         * <pre>
         *修改专线请求
         * </pre>
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements
                ModifySpecialLineReqOrBuilder {
            /**
             * Same descriptor as the message class.
             */
            public static final Descriptors.Descriptor getDescriptor() {
                return LineRequest.modifySpecialLineReqDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return LineRequest.modifySpecialLineReqFieldAccessorTable.ensureFieldAccessorsInitialized(
                        ModifySpecialLineReq.class, Builder.class);
            }

            // Construct using LineRequest.ModifySpecialLineReq.newBuilder()
            private Builder() {
                // Private; builders come from newBuilder or toBuilder.
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Creates begin and end field builders eagerly only under the library flag
             * alwaysUseFieldBuilders.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getBeginFieldBuilder();
                    getEndFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all fields. The builder bit layout differs from the message's: bit 0x20 marks
             * a private mutable list, and bit 0x40 marks isModifyFeatures as present.
             */
            public Builder clear() {
                super.clear();
                specialLineId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                if (beginBuilder_ == null) {
                    begin_ = Common.Poi.getDefaultInstance();
                } else {
                    beginBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                if (endBuilder_ == null) {
                    end_ = Common.Poi.getDefaultInstance();
                } else {
                    endBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                trend_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                receiveGoodsType_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                serviceFeatures_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                isModifyFeatures_ = false;
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            /**
             * Snapshot via buildPartial, merged into a fresh builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return LineRequest.modifySpecialLineReqDescriptor;
            }

            public ModifySpecialLineReq getDefaultInstanceForType() {
                return ModifySpecialLineReq.getDefaultInstance();
            }

            /**
             * Throws when the id is missing, or when a present begin or end is incomplete;
             * buildPartial skips that check.
             */
            public ModifySpecialLineReq build() {
                ModifySpecialLineReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Builds without the required check and translates builder presence bits into the
             * message layout.
             */
            public ModifySpecialLineReq buildPartial() {
                ModifySpecialLineReq result = new ModifySpecialLineReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.specialLineId_ = specialLineId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                // With a field builder, begin_ is null and the value must come from beginBuilder_.
                if (beginBuilder_ == null) {
                    result.begin_ = begin_;
                } else {
                    result.begin_ = beginBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                if (endBuilder_ == null) {
                    result.end_ = end_;
                } else {
                    result.end_ = endBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.trend_ = trend_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.receiveGoodsType_ = receiveGoodsType_;
                // Shares the list read-only with the new message and clears bit 0x20, so this
                // builder copies before its next write.
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    serviceFeatures_ = new UnmodifiableLazyStringList(serviceFeatures_);
                    bitField0_ = (bitField0_ & ~0x00000020);
                }
                result.serviceFeatures_ = serviceFeatures_;
                // Builder bit 0x40 becomes message bit 0x20. Builder bits 0x41 (id and bool set)
                // come out as message bits 0x21.
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.isModifyFeatures_ = isModifyFeatures_;
                result.bitField0_ = to_bitField0_;
                // Lets the library mark this builder clean for parent notifications.
                onBuilt();
                return result;
            }

            /**
             * The typed merge for this class; other message types merge reflectively in the
             * library.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof ModifySpecialLineReq) {
                    return mergeFrom((ModifySpecialLineReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each field present in other is set or merged here; absent ones are left alone, and
             * the list is appended.
             */
            public Builder mergeFrom(ModifySpecialLineReq other) {
                if (other == ModifySpecialLineReq.getDefaultInstance())
                    return this;
                if (other.hasSpecialLineId()) {
                    // Uses the setter so bit 0x1 is set and onChanged fires, as with a direct
                    // call.
                    setSpecialLineId(other.getSpecialLineId());
                }
                if (other.hasBegin()) {
                    mergeBegin(other.getBegin());
                }
                if (other.hasEnd()) {
                    mergeEnd(other.getEnd());
                }
                if (other.hasTrend()) {
                    bitField0_ |= 0x00000008;
                    // Copies the stored String or ByteString form as is.
                    trend_ = other.trend_;
                    onChanged();
                }
                if (other.hasReceiveGoodsType()) {
                    bitField0_ |= 0x00000010;
                    receiveGoodsType_ = other.receiveGoodsType_;
                    onChanged();
                }
                // A non-empty list is shared when this builder's list is empty and appended
                // otherwise, the same copy-on-write as in the add request's builder.
                if (!other.serviceFeatures_.isEmpty()) {
                    if (serviceFeatures_.isEmpty()) {
                        // Clearing bit 0x20 marks the shared list as not owned, so
                        // ensureServiceFeaturesIsMutable copies it before any write.
                        serviceFeatures_ = other.serviceFeatures_;
                        bitField0_ = (bitField0_ & ~0x00000020);
                    } else {
                        ensureServiceFeaturesIsMutable();
                        serviceFeatures_.addAll(other.serviceFeatures_);
                    }
                    onChanged();
                }
                // Copied only when present in other, so an explicit false overwrites a true here
                // while an absent value leaves it untouched.
                if (other.hasIsModifyFeatures()) {
                    setIsModifyFeatures(other.getIsModifyFeatures());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same rule as the message's check, recomputed on each call because a builder keeps
             * changing.
             */
            public final boolean isInitialized() {
                if (!hasSpecialLineId()) {

                    return false;
                }
                if (hasBegin()) {
                    if (!getBegin().isInitialized()) {

                        return false;
                    }
                }
                if (hasEnd()) {
                    if (!getEnd().isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses without the required check and merges the result. On failure, what was read
             * before the error is still merged before the exception escapes.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ModifySpecialLineReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ModifySpecialLineReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bits 0x1 to 0x10 are presence as in the message, 0x20 marks a private mutable list,
             * and 0x40 is isModifyFeatures presence.
             */
            private int bitField0_;

            // required int64 specialLineId = 1;
            private long specialLineId_;

            /**
             * <code>required int64 specialLineId = 1;</code>
             *
             * <pre>
             *专线id
             * </pre>
             */
            public boolean hasSpecialLineId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required int64 specialLineId = 1;</code>
             *
             * <pre>
             *专线id
             * </pre>
             */
            public long getSpecialLineId() {
                return specialLineId_;
            }

            /**
             * <code>required int64 specialLineId = 1;</code>
             *
             * <pre>
             *专线id
             * </pre>
             */
            public Builder setSpecialLineId(long value) {
                // Any long, 0 included, marks the id present.
                bitField0_ |= 0x00000001;
                specialLineId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>required int64 specialLineId = 1;</code>
             *
             * <pre>
             *专线id
             * </pre>
             */
            public Builder clearSpecialLineId() {
                // Clears the bit and resets to 0, so build fails until an id is set again.
                bitField0_ = (bitField0_ & ~0x00000001);
                specialLineId_ = 0L;
                onChanged();
                return this;
            }

            // optional Poi begin = 2;
            private Common.Poi begin_ = Common.Poi.getDefaultInstance();
            /**
             * Null until first requested; once created it owns the begin value and begin_ is null.
             */
            private SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder> beginBuilder_;

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            public boolean hasBegin() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            public Common.Poi getBegin() {
                // Reads from whichever storage is active.
                if (beginBuilder_ == null) {
                    return begin_;
                } else {
                    return beginBuilder_.getMessage();
                }
            }

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            public Builder setBegin(Common.Poi value) {
                // Null is rejected only on the path without a field builder; otherwise the value
                // goes to setMessage.
                if (beginBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    begin_ = value;
                    onChanged();
                } else {
                    beginBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            public Builder setBegin(Common.Poi.Builder builderForValue) {
                // Builds builderForValue now; its later edits are not seen here.
                if (beginBuilder_ == null) {
                    begin_ = builderForValue.build();
                    onChanged();
                } else {
                    beginBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            public Builder mergeBegin(Common.Poi value) {
                // Merges into a begin that is set and not Poi's default instance, otherwise
                // replaces it; bit 0x2 ends up set either way.
                if (beginBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) && begin_ != Common.Poi.getDefaultInstance()) {
                        begin_ = Common.Poi.newBuilder(begin_).mergeFrom(value).buildPartial();
                    } else {
                        begin_ = value;
                    }
                    onChanged();
                } else {
                    beginBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            public Builder clearBegin() {
                // Resets begin and clears bit 0x2; an existing field builder is emptied and kept.
                if (beginBuilder_ == null) {
                    begin_ = Common.Poi.getDefaultInstance();
                    onChanged();
                } else {
                    beginBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            public Common.Poi.Builder getBeginBuilder() {
                // Marks begin present before any edit, so requesting this builder alone makes the
                // optional begin appear in the output.
                bitField0_ |= 0x00000002;
                onChanged();
                return getBeginFieldBuilder().getBuilder();
            }

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            public Common.PoiOrBuilder getBeginOrBuilder() {
                // Returns a live view when a field builder exists.
                if (beginBuilder_ != null) {
                    return beginBuilder_.getMessageOrBuilder();
                } else {
                    return begin_;
                }
            }

            /**
             * <code>optional Poi begin = 2;</code>
             *
             * <pre>
             *起点（可选）
             * </pre>
             */
            private SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder> getBeginFieldBuilder() {
                // Moves begin_ into a new field builder and nulls it, so later reads go through
                // the builder.
                if (beginBuilder_ == null) {
                    beginBuilder_ = new SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder>(begin_,
                            getParentForChildren(), isClean());
                    begin_ = null;
                }
                return beginBuilder_;
            }

            // optional Poi end = 3;
            private Common.Poi end_ = Common.Poi.getDefaultInstance();
            /**
             * Same role as beginBuilder_ for end, under bit 0x4.
             */
            private SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder> endBuilder_;

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            public boolean hasEnd() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            public Common.Poi getEnd() {
                if (endBuilder_ == null) {
                    return end_;
                } else {
                    return endBuilder_.getMessage();
                }
            }

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            public Builder setEnd(Common.Poi value) {
                // Same null handling as setBegin(Poi).
                if (endBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    end_ = value;
                    onChanged();
                } else {
                    endBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            public Builder setEnd(Common.Poi.Builder builderForValue) {
                // Builds builderForValue at this moment.
                if (endBuilder_ == null) {
                    end_ = builderForValue.build();
                    onChanged();
                } else {
                    endBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            public Builder mergeEnd(Common.Poi value) {
                // Merge-or-replace under bit 0x4, as mergeBegin does under bit 0x2.
                if (endBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) == 0x00000004) && end_ != Common.Poi.getDefaultInstance()) {
                        end_ = Common.Poi.newBuilder(end_).mergeFrom(value).buildPartial();
                    } else {
                        end_ = value;
                    }
                    onChanged();
                } else {
                    endBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            public Builder clearEnd() {
                // Resets end and clears bit 0x4.
                if (endBuilder_ == null) {
                    end_ = Common.Poi.getDefaultInstance();
                    onChanged();
                } else {
                    endBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            public Common.Poi.Builder getEndBuilder() {
                // Marks end present before returning its builder.
                bitField0_ |= 0x00000004;
                onChanged();
                return getEndFieldBuilder().getBuilder();
            }

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            public Common.PoiOrBuilder getEndOrBuilder() {
                // Live view when a field builder exists.
                if (endBuilder_ != null) {
                    return endBuilder_.getMessageOrBuilder();
                } else {
                    return end_;
                }
            }

            /**
             * <code>optional Poi end = 3;</code>
             *
             * <pre>
             *终点（可选）
             * </pre>
             */
            private SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder> getEndFieldBuilder() {
                // Transfers end_ into a new field builder and nulls it.
                if (endBuilder_ == null) {
                    endBuilder_ = new SingleFieldBuilder<Common.Poi, Common.Poi.Builder, Common.PoiOrBuilder>(end_,
                            getParentForChildren(), isClean());
                    end_ = null;
                }
                return endBuilder_;
            }

            // optional string trend = 4;
            private Object trend_ = "";

            /**
             * <code>optional string trend = 4;</code>
             *
             * <pre>
             *线路走向（可选）
             * </pre>
             */
            public boolean hasTrend() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional string trend = 4;</code>
             *
             * <pre>
             *线路走向（可选）
             * </pre>
             */
            public String getTrend() {
                // Caches the decoded String even for invalid UTF-8, unlike the message's getter.
                Object ref = trend_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    trend_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string trend = 4;</code>
             *
             * <pre>
             *线路走向（可选）
             * </pre>
             */
            public ByteString getTrendBytes() {
                // Caches the UTF-8 bytes in place of a String.
                Object ref = trend_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    trend_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string trend = 4;</code>
             *
             * <pre>
             *线路走向（可选）
             * </pre>
             */
            public Builder setTrend(String value) {
                // Rejects null; any String marks trend present under bit 0x8.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                trend_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string trend = 4;</code>
             *
             * <pre>
             *线路走向（可选）
             * </pre>
             */
            public Builder clearTrend() {
                // Resets to "", the default instance's value, and clears bit 0x8.
                bitField0_ = (bitField0_ & ~0x00000008);
                trend_ = getDefaultInstance().getTrend();
                onChanged();
                return this;
            }

            /**
             * <code>optional string trend = 4;</code>
             *
             * <pre>
             *线路走向（可选）
             * </pre>
             */
            public Builder setTrendBytes(ByteString value) {
                // Stores the bytes without UTF-8 validation.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                trend_ = value;
                onChanged();
                return this;
            }

            // optional string receiveGoodsType = 5;
            private Object receiveGoodsType_ = "";

            /**
             * <code>optional string receiveGoodsType = 5;</code>
             *
             * <pre>
             *运输货物类型（可选）
             * </pre>
             */
            public boolean hasReceiveGoodsType() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional string receiveGoodsType = 5;</code>
             *
             * <pre>
             *运输货物类型（可选）
             * </pre>
             */
            public String getReceiveGoodsType() {
                // Decodes and caches unconditionally, like the builder's getTrend.
                Object ref = receiveGoodsType_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    receiveGoodsType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string receiveGoodsType = 5;</code>
             *
             * <pre>
             *运输货物类型（可选）
             * </pre>
             */
            public ByteString getReceiveGoodsTypeBytes() {
                Object ref = receiveGoodsType_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    receiveGoodsType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string receiveGoodsType = 5;</code>
             *
             * <pre>
             *运输货物类型（可选）
             * </pre>
             */
            public Builder setReceiveGoodsType(String value) {
                // Rejects null and sets bit 0x10.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                receiveGoodsType_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string receiveGoodsType = 5;</code>
             *
             * <pre>
             *运输货物类型（可选）
             * </pre>
             */
            public Builder clearReceiveGoodsType() {
                // Resets to "" and clears bit 0x10.
                bitField0_ = (bitField0_ & ~0x00000010);
                receiveGoodsType_ = getDefaultInstance().getReceiveGoodsType();
                onChanged();
                return this;
            }

            /**
             * <code>optional string receiveGoodsType = 5;</code>
             *
             * <pre>
             *运输货物类型（可选）
             * </pre>
             */
            public Builder setReceiveGoodsTypeBytes(ByteString value) {
                // Stores the bytes unvalidated under bit 0x10.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                receiveGoodsType_ = value;
                onChanged();
                return this;
            }

            // repeated string serviceFeatures = 6;
            private LazyStringList serviceFeatures_ = LazyStringArrayList.EMPTY;

            /**
             * Copy-on-write guard keyed on builder bit 0x20: the first write copies the current
             * list into a private LazyStringArrayList, and later writes go straight to it.
             */
            private void ensureServiceFeaturesIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    serviceFeatures_ = new LazyStringArrayList(serviceFeatures_);
                    bitField0_ |= 0x00000020;
                }
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public List<String> getServiceFeaturesList() {
                // Read-only view that still reflects later changes made through this builder.
                return Collections.unmodifiableList(serviceFeatures_);
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public int getServiceFeaturesCount() {
                return serviceFeatures_.size();
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public String getServiceFeatures(int index) {
                return serviceFeatures_.get(index);
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public ByteString getServiceFeaturesBytes(int index) {
                return serviceFeatures_.getByteString(index);
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder setServiceFeatures(int index, String value) {
                // index must refer to an existing element; set cannot extend the list.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureServiceFeaturesIsMutable();
                serviceFeatures_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder addServiceFeatures(String value) {
                // Null is rejected before any copy, so sharing state is unchanged on failure.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureServiceFeaturesIsMutable();
                serviceFeatures_.add(value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder addAllServiceFeatures(Iterable<String> values) {
                // Copies the list if needed, then appends each element of values in order.
                ensureServiceFeaturesIsMutable();
                addAll(values, serviceFeatures_);
                onChanged();
                return this;
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder clearServiceFeatures() {
                // Swaps in EMPTY instead of clearing in place, so a list shared with a built
                // message stays intact.
                serviceFeatures_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000020);
                onChanged();
                return this;
            }

            /**
             * <code>repeated string serviceFeatures = 6;</code>
             *
             * <pre>
             *可选，专线服务特性
             * </pre>
             */
            public Builder addServiceFeaturesBytes(ByteString value) {
                // Adds raw bytes as an element after the same null check.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureServiceFeaturesIsMutable();
                serviceFeatures_.add(value);
                onChanged();
                return this;
            }

            // optional bool isModifyFeatures = 7;
            private boolean isModifyFeatures_;

            /**
             * <code>optional bool isModifyFeatures = 7;</code>
             */
            public boolean hasIsModifyFeatures() {
                // Builder bit 0x40, which buildPartial turns into message bit 0x20.
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional bool isModifyFeatures = 7;</code>
             */
            public boolean getIsModifyFeatures() {
                return isModifyFeatures_;
            }

            /**
             * <code>optional bool isModifyFeatures = 7;</code>
             */
            public Builder setIsModifyFeatures(boolean value) {
                // Either value, false included, marks the field present.
                bitField0_ |= 0x00000040;
                isModifyFeatures_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional bool isModifyFeatures = 7;</code>
             */
            public Builder clearIsModifyFeatures() {
                // Clears bit 0x40 and resets to false, so the field is left out when written.
                bitField0_ = (bitField0_ & ~0x00000040);
                isModifyFeatures_ = false;
                onChanged();
                return this;
            }
        }

        static {
            // The default instance gets field defaults from initFields and keeps bitField0_ at 0,
            // so nothing reads as present.
            defaultInstance = new ModifySpecialLineReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only contract shared by ModifySpecialLineReq and its Builder. Only the id is required;
     * the other has methods say which optional parts a request carries.
     */
    public interface ModifySpecialLineReqOrBuilder extends MessageOrBuilder {

        // required int64 specialLineId = 1;
        /**
         * <code>required int64 specialLineId = 1;</code>
         *
         * <pre>
         *专线id
         * </pre>
         */
        boolean hasSpecialLineId();

        /**
         * <code>required int64 specialLineId = 1;</code>
         *
         * <pre>
         *专线id
         * </pre>
         */
        long getSpecialLineId();

        // optional Poi begin = 2;
        /**
         * <code>optional Poi begin = 2;</code>
         *
         * <pre>
         *起点（可选）
         * </pre>
         */
        boolean hasBegin();

        /**
         * <code>optional Poi begin = 2;</code>
         *
         * <pre>
         *起点（可选）
         * </pre>
         */
        Common.Poi getBegin();

        /**
         * <code>optional Poi begin = 2;</code>
         *
         * <pre>
         *起点（可选）
         * </pre>
         */
        Common.PoiOrBuilder getBeginOrBuilder();

        // optional Poi end = 3;
        /**
         * <code>optional Poi end = 3;</code>
         *
         * <pre>
         *终点（可选）
         * </pre>
         */
        boolean hasEnd();

        /**
         * <code>optional Poi end = 3;</code>
         *
         * <pre>
         *终点（可选）
         * </pre>
         */
        Common.Poi getEnd();

        /**
         * <code>optional Poi end = 3;</code>
         *
         * <pre>
         *终点（可选）
         * </pre>
         */
        Common.PoiOrBuilder getEndOrBuilder();

        // optional string trend = 4;
        /**
         * <code>optional string trend = 4;</code>
         *
         * <pre>
         *线路走向（可选）
         * </pre>
         */
        boolean hasTrend();

        /**
         * <code>optional string trend = 4;</code>
         *
         * <pre>
         *线路走向（可选）
         * </pre>
         */
        String getTrend();

        /**
         * <code>optional string trend = 4;</code>
         *
         * <pre>
         *线路走向（可选）
         * </pre>
         */
        ByteString getTrendBytes();

        // optional string receiveGoodsType = 5;
        /**
         * <code>optional string receiveGoodsType = 5;</code>
         *
         * <pre>
         *运输货物类型（可选）
         * </pre>
         */
        boolean hasReceiveGoodsType();

        /**
         * <code>optional string receiveGoodsType = 5;</code>
         *
         * <pre>
         *运输货物类型（可选）
         * </pre>
         */
        String getReceiveGoodsType();

        /**
         * <code>optional string receiveGoodsType = 5;</code>
         *
         * <pre>
         *运输货物类型（可选）
         * </pre>
         */
        ByteString getReceiveGoodsTypeBytes();

        // repeated string serviceFeatures = 6;
        /**
         * <code>repeated string serviceFeatures = 6;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        List<String> getServiceFeaturesList();

        /**
         * <code>repeated string serviceFeatures = 6;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        int getServiceFeaturesCount();

        /**
         * <code>repeated string serviceFeatures = 6;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        String getServiceFeatures(int index);

        /**
         * <code>repeated string serviceFeatures = 6;</code>
         *
         * <pre>
         *可选，专线服务特性
         * </pre>
         */
        ByteString getServiceFeaturesBytes(int index);

        // optional bool isModifyFeatures = 7;
        /**
         * <code>optional bool isModifyFeatures = 7;</code>
         */
        boolean hasIsModifyFeatures();

        /**
         * <code>optional bool isModifyFeatures = 7;</code>
         */
        boolean getIsModifyFeatures();
    }

    /**
     * Protobuf type {@code RemoveSpecialLineReq}
     *
     * <pre>
     *删除专线请求
     * </pre>
     */
    public static final class RemoveSpecialLineReq extends GeneratedMessage implements RemoveSpecialLineReqOrBuilder {
        // Use RemoveSpecialLineReq.newBuilder() to construct.
        private RemoveSpecialLineReq(GeneratedMessage.Builder<?> builder) {
            // Called only by Builder.buildPartial, which then sets the id and its bit directly.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the default instance, before initFields runs on it.
         */
        private RemoveSpecialLineReq(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Shared empty instance; Builder.mergeFrom returns immediately for this exact object.
         */
        private static final RemoveSpecialLineReq defaultInstance;

        public static RemoveSpecialLineReq getDefaultInstance() {
            return defaultInstance;
        }

        public RemoveSpecialLineReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final UnknownFieldSet unknownFields;

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor with only one known tag; everything else goes to the unknown set. No
         * list field exists, so no local mutability flag is needed.
         */
        RemoveSpecialLineReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unlisted tags are kept as unknown fields; a false return signals an
                        // end-group tag and stops parsing.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 as a varint (1 << 3 | 0). If the id appears more than once,
                    // the last value read wins.
                    case 8:
                        bitField0_ |= 0x00000001;
                        specialLineId_ = input.readInt64();
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partial object so a builder can merge what was read before the
                // error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure, so an unfinished message also carries its unknown
                // fields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Filled by the assigner during the outer class's static initialization.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return LineRequest.removeSpecialLineReqDescriptor;
        }

        /**
         * Binds reflection accessors for this class and its Builder on first use.
         */
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return LineRequest.removeSpecialLineReqFieldAccessorTable.ensureFieldAccessorsInitialized(
                    RemoveSpecialLineReq.class, Builder.class);
        }

        /**
         * All static parse methods of this class delegate here.
         */
        public static Parser<RemoveSpecialLineReq> PARSER = new RemoveSpecialLineReqParser();

        public Parser<RemoveSpecialLineReq> getParserForType() {
            return PARSER;
        }

        /**
         * Only bit 0x1 is used: the presence of the id.
         */
        private int bitField0_;

        // required int64 specialLineId = 1;
        public static final int SPECIALLINEID_FIELD_NUMBER = 1;
        /**
         * 0 when absent; hasSpecialLineId separates that from an id of 0 that was sent.
         */
        private long specialLineId_;

        /**
         * <code>required int64 specialLineId = 1;</code>
         */
        public boolean hasSpecialLineId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required int64 specialLineId = 1;</code>
         */
        public long getSpecialLineId() {
            return specialLineId_;
        }

        private void initFields() {
            specialLineId_ = 0L;
        }

        /**
         * Tri-state cache: -1 unknown, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * The only requirement is that the id is present; its value is not checked.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            if (!hasSpecialLineId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the id when present, followed by unknown fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt64(1, specialLineId_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        /**
         * An id of 1 costs 2 bytes (tag plus one varint byte); an id of 300 costs 3, since 300
         * needs two varint bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt64Size(1, specialLineId_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed value for Java serialization.
         */
        private static final long serialVersionUID = 0L;

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The library parser rejects input that lacks the id.
         */
        public static RemoveSpecialLineReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RemoveSpecialLineReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RemoveSpecialLineReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RemoveSpecialLineReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RemoveSpecialLineReq parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RemoveSpecialLineReq parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Length-prefixed read, so several removal requests can follow each other on one stream.
         */
        public static RemoveSpecialLineReq parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RemoveSpecialLineReq parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RemoveSpecialLineReq parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RemoveSpecialLineReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's id and unknown fields into a fresh builder.
         */
        public static Builder newBuilder(RemoveSpecialLineReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used when this message is edited as a field of another builder.
         */
        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code RemoveSpecialLineReq}
         *
         * <pre>
         *删除专线请求
         * </pre>
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements
                RemoveSpecialLineReqOrBuilder {
            /**
             * Same descriptor as the message class.
             */
            public static final Descriptors.Descriptor getDescriptor() {
                return LineRequest.removeSpecialLineReqDescriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return LineRequest.removeSpecialLineReqFieldAccessorTable.ensureFieldAccessorsInitialized(
                        RemoveSpecialLineReq.class, Builder.class);
            }

            // Construct using LineRequest.RemoveSpecialLineReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The body is empty because this message has no message-typed field that would need a
             * field builder.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clears the id to 0 and its bit, so build throws until an id is set again.
             */
            public Builder clear() {
                super.clear();
                specialLineId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Snapshot via buildPartial merged into a fresh builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return LineRequest.removeSpecialLineReqDescriptor;
            }

            public RemoveSpecialLineReq getDefaultInstanceForType() {
                return RemoveSpecialLineReq.getDefaultInstance();
            }

            /**
             * Throws when no id has been set.
             */
            public RemoveSpecialLineReq build() {
                RemoveSpecialLineReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the id and its bit; the builder and message layouts match here.
             */
            public RemoveSpecialLineReq buildPartial() {
                RemoveSpecialLineReq result = new RemoveSpecialLineReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.specialLineId_ = specialLineId_;
                result.bitField0_ = to_bitField0_;
                // Lets the library mark this builder clean.
                onBuilt();
                return result;
            }

            /**
             * The typed merge for this class; other message types merge reflectively.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof RemoveSpecialLineReq) {
                    return mergeFrom((RemoveSpecialLineReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Takes other's id only when present, so an absent id never clears one set here.
             */
            public Builder mergeFrom(RemoveSpecialLineReq other) {
                if (other == RemoveSpecialLineReq.getDefaultInstance())
                    return this;
                if (other.hasSpecialLineId()) {
                    setSpecialLineId(other.getSpecialLineId());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Recomputed on each call, since the builder can change.
             */
            public final boolean isInitialized() {
                if (!hasSpecialLineId()) {

                    return false;
                }
                return true;
            }

            /**
             * Merges whatever was parsed, including the part read before an error, then rethrows
             * that error.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RemoveSpecialLineReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RemoveSpecialLineReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 marks the id as present.
             */
            private int bitField0_;

            // required int64 specialLineId = 1;
            private long specialLineId_;

            /**
             * <code>required int64 specialLineId = 1;</code>
             */
            public boolean hasSpecialLineId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required int64 specialLineId = 1;</code>
             */
            public long getSpecialLineId() {
                return specialLineId_;
            }

            /**
             * <code>required int64 specialLineId = 1;</code>
             */
            public Builder setSpecialLineId(long value) {
                // Any long, 0 included, counts as set.
                bitField0_ |= 0x00000001;
                specialLineId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>required int64 specialLineId = 1;</code>
             */
            public Builder clearSpecialLineId() {
                // Clears the presence bit and resets the id to 0.
                bitField0_ = (bitField0_ & ~0x00000001);
                specialLineId_ = 0L;
                onChanged();
                return this;
            }
        }

        static {
            // The default instance gets specialLineId 0 with no presence bit.
            defaultInstance = new RemoveSpecialLineReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only contract shared by RemoveSpecialLineReq and its Builder.
     */
    public interface RemoveSpecialLineReqOrBuilder extends MessageOrBuilder {

        // required int64 specialLineId = 1;
        /**
         * <code>required int64 specialLineId = 1;</code>
         */
        boolean hasSpecialLineId();

        /**
         * <code>required int64 specialLineId = 1;</code>
         */
        long getSpecialLineId();
    }

    // Assigned by LineRequestDescriptorAssigner once the file descriptor is built
    static Descriptors.Descriptor addSpecialLineReqDescriptor;
    /**
     * Each message class passes its table to ensureFieldAccessorsInitialized, so these statics
     * must be filled before reflective access on any of the three classes.
     */
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable addSpecialLineReqFieldAccessorTable;
    /**
     * Descriptor read by ModifySpecialLineReq and its Builder.
     */
    static Descriptors.Descriptor modifySpecialLineReqDescriptor;
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable modifySpecialLineReqFieldAccessorTable;
    /**
     * Descriptor read by RemoveSpecialLineReq and its Builder.
     */
    static Descriptors.Descriptor removeSpecialLineReqDescriptor;
    static com.google.protobuf.GeneratedMessage.FieldAccessorTable removeSpecialLineReqFieldAccessorTable;

    /**
     * Returns the file-level descriptor held in lineRequestDescriptor.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return lineRequestDescriptor;
    }

    /**
     * Field read by getDescriptor; until the static block below has run, it is null.
     */
    static Descriptors.FileDescriptor lineRequestDescriptor;
    static {
        // Serialized description of this file, split across string literals. The tags and field
        // numbers hard-coded in each class's parsing, writing and size code must stay consistent
        // with it.
        String[] descriptorData = {
                "\n\021LineRequest.proto\022\025com.dradetor.protobuf\032\014Co"
                        + "mmon.proto\"\251\001\n\021AddSpecialLineReq\022)\n\005begi"
                        + "n\030\001 \002(\0132\032.com.dradetor.protobuf.Poi\022'\n\003end\030"
                        + "\002 \002(\0132\032.com.dradetor.protobuf.Poi\022\r\n\005trend\030\003"
                        + " \002(\t\022\030\n\020receiveGoodsType\030\004 \002(\t\022\027\n\017servic"
                        + "eFeatures\030\005 \003(\t\"\335\001\n\024ModifySpecialLineReq"
                        + "\022\025\n\rspecialLineId\030\001 \002(\003\022)\n\005begin\030\002 \001(\0132\032"
                        + ".com.dradetor.protobuf.Poi\022'\n\003end\030\003 \001(\0132\032.c"
                        + "om.dradetor.protobuf.Poi\022\r\n\005trend\030\004 \001(\t\022\030\n\020r"
                        + "eceiveGoodsType\030\005 \001(\t\022\027\n\017serviceFeatures"
                        + "\030\006 \003(\t\022\030\n\020isModifyFeatures\030\007 \001(\b\"-\n\024Remov"
                        + "eSpecialLineReq\022\025\n\rspecialLineId\030\001 \002(\003"
                };
        // The assigner receives the built file descriptor so the per-message descriptor and
        // accessor statics above can be filled.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new LineRequestDescriptorAssigner();
        // Builds the file descriptor from the data and links it to Common's descriptor, whose type
        // Poi is used here. Calling Common.getDescriptor forces Common's class to initialize
        // first.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] { com.dradetor.protobuf.Common.getDescriptor(), }, assigner);
    }
}
