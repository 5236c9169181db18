/*
 * Defines a protocol buffers search-response message and its Builder. The message holds a nested
 * Result, a repeated list of Transporter entries, a hasNext flag and a count; isInitialized
 * demands the Result and hasNext flag but not the count. Parsing runs through PARSER into the
 * stream-reading constructor, which sets presence bits as tags arrive. Building runs from Builder
 * setters through buildPartial, which copies values and remaps the builder's presence bits onto
 * the message's own layout. getSerializedSize and writeTo walk the fields in field-number order
 * and skip absent singular ones. The static block at the end builds the file descriptor, with
 * Common's descriptor as its only dependency.
 */
package com.dradetor.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder class with no instances shown; its three statics are read by both the message and
 * the Builder for descriptor and reflection lookups.
 */
public final class SearchResponse {

    /**
     * Descriptor for the message type, returned by both getDescriptor methods and by
     * Builder.getDescriptorForType.
     */
    static Descriptors.Descriptor rspDescriptor;

    /**
     * Each internalGetFieldAccessorTable call runs ensureFieldAccessorsInitialized on this table
     * with the message and Builder classes, so reflective field access works from either side.
     */
    static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

    static Descriptors.FileDescriptor fileDescriptor;

    /**
     * Read-only view that both the built message and its Builder implement, so code can read
     * either one. The has methods exist because the getters return defaults (empty Result, false,
     * 0) when a field is absent, and only the presence check can tell absent from default.
     */
    public interface SearchTransporterRspOrBuilder extends
            MessageOrBuilder {

        int getCount();

        boolean getHasNext();

        Common.Result getResult();

        Common.ResultOrBuilder getResultOrBuilder();

        Common.Transporter getTransporter(int index);

        int getTransporterCount();

        List<Common.Transporter> getTransporterList();

        Common.TransporterOrBuilder getTransporterOrBuilder(int index);

        List<? extends Common.TransporterOrBuilder>
        getTransporterOrBuilderList();

        boolean hasCount();

        boolean hasHasNext();

        boolean hasResult();
    }

    /**
     * Immutable message; its fields are set once, either by buildPartial from a Builder or by the
     * parsing constructor, and never change afterwards, which is what lets the size and
     * initialization results be memoized.
     */
    public static final class SearchTransporterRsp extends
            GeneratedMessage implements
            SearchTransporterRspOrBuilder {

        private final UnknownFieldSet unknownFields;

        /**
         * Cached wire size, where -1 means not yet computed; a valid size is never negative, so -1
         * cannot clash with a real value.
         */
        private int memoizedSerializedSize;

        /**
         * Tri-state cache for isInitialized: -1 means not yet checked, 0 means false and 1 means
         * true.
         */
        private byte memoizedIsInitialized;

        /**
         * Message presence bits: 1 for result, 2 for hasNext, 4 for count. The repeated
         * transporter field has no bit here; an empty list stands for absence.
         */
        private int bitField0_;

        /**
         * Shared empty instance made in the static block; Builder.mergeFrom compares against it by
         * identity to skip merging.
         */
        private static final SearchTransporterRsp defaultInstance;

        /**
         * The field numbers below set the wire tags: tag = number << 3 | wire type, giving 10 for
         * result, 18 for transporter, 24 for hasNext and 32 for count in the parsing constructor.
         */
        public static final int RESULT_FIELD_NUMBER = 1;

        private Common.Result result_;

        public static final int TRANSPORTER_FIELD_NUMBER = 2;

        private List<Common.Transporter> transporter_;

        public static final int HASNEXT_FIELD_NUMBER = 3;

        private boolean hasNext_;

        public static final int COUNT_FIELD_NUMBER = 4;

        private int count_;

        private static final long serialVersionUID = 0L;

        /**
         * Every parseFrom and parseDelimitedFrom overload, and Builder.mergeFrom from a stream,
         * goes through this one parser.
         */
        public static Parser<SearchTransporterRsp> PARSER = new SearchTransporterRspParser();

        /**
         * Used by buildPartial; the values are filled in by buildPartial after this returns, and
         * only the unknown fields come from the builder here.
         */
        private SearchTransporterRsp(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only by the static block to create the default instance; the flag has no effect,
         * and initFields must run afterwards to replace the null fields with defaults.
         */
        private SearchTransporterRsp(boolean flag) {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static SearchTransporterRsp getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SearchResponse.rspDescriptor;
        }

        /**
         * Puts every field at its default so getters on an absent field return an empty Result, an
         * empty list, false or 0 rather than null. The parsing constructor calls it first, so any
         * tag missing from the input keeps these values.
         */
        private void initFields() {
            this.result_ = Common.Result.getDefaultInstance();
            this.transporter_ = Collections.emptyList();
            this.hasNext_ = false;
            this.count_ = 0;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Starts from an empty builder and merges the given message in, so presence bits and
         * unknown fields carry over to the new builder.
         */
        public static Builder newBuilder(SearchTransporterRsp searchtransporterrsp) {
            return newBuilder().mergeFrom(searchtransporterrsp);
        }

        /**
         * Delimited form reads a varint length prefix first and then exactly that many bytes, so
         * several messages can follow one another in a stream.
         */
        public static SearchTransporterRsp parseDelimitedFrom(InputStream inputstream)
                throws IOException {
            return SearchTransporterRsp.PARSER
                    .parseDelimitedFrom(inputstream);
        }

        public static SearchTransporterRsp parseDelimitedFrom(
                InputStream inputstream,
                ExtensionRegistryLite extensionregistrylite) throws IOException {
            return SearchTransporterRsp.PARSER.parseDelimitedFrom(inputstream,
                    extensionregistrylite);
        }

        public static SearchTransporterRsp parseFrom(
                ByteString bytestring)
                throws InvalidProtocolBufferException {
            return SearchTransporterRsp.PARSER.parseFrom(bytestring);
        }

        public static SearchTransporterRsp parseFrom(
                ByteString bytestring,
                ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException {
            return SearchTransporterRsp.PARSER.parseFrom(bytestring,
                    extensionregistrylite);
        }

        public static SearchTransporterRsp parseFrom(
                CodedInputStream codedinputstream) throws IOException {
            return SearchTransporterRsp.PARSER.parseFrom(codedinputstream);
        }

        public static SearchTransporterRsp parseFrom(
                CodedInputStream codedinputstream,
                ExtensionRegistryLite extensionregistrylite) throws IOException {
            return SearchTransporterRsp.PARSER.parseFrom(codedinputstream,
                    extensionregistrylite);
        }

        public static SearchTransporterRsp parseFrom(
                InputStream inputstream) throws IOException {
            return SearchTransporterRsp.PARSER.parseFrom(inputstream);
        }

        public static SearchTransporterRsp parseFrom(
                InputStream inputstream,
                ExtensionRegistryLite extensionregistrylite) throws IOException {
            return SearchTransporterRsp.PARSER.parseFrom(inputstream,
                    extensionregistrylite);
        }

        public static SearchTransporterRsp parseFrom(
                byte data[]) throws InvalidProtocolBufferException {
            return SearchTransporterRsp.PARSER.parseFrom(data);
        }

        public static SearchTransporterRsp parseFrom(
                byte data[],
                ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException {
            return SearchTransporterRsp.PARSER.parseFrom(data,
                    extensionregistrylite);
        }

        /**
         * Returns 0 when count is absent; use hasCount to tell an unset count from a real zero.
         */
        public final int getCount() {
            return this.count_;
        }

        public final SearchTransporterRsp getDefaultInstanceForType() {
            return SearchTransporterRsp.defaultInstance;
        }

        public final boolean getHasNext() {
            return this.hasNext_;
        }

        public final Parser<SearchTransporterRsp> getParserForType() {
            return SearchTransporterRsp.PARSER;
        }

        public final Common.Result getResult() {
            return this.result_;
        }

        public final Common.ResultOrBuilder getResultOrBuilder() {
            return this.result_;
        }

        /**
         * Computed once and cached, which is only valid because the message never changes.
         * Example: a Result body of 5 bytes costs 1 tag + 1 length + 5 = 7, no transporters add 0,
         * hasNext adds 1 tag + 1 byte = 2, a count of 300 adds 1 tag + 2 varint bytes = 3, so the
         * total is 12 plus the unknown fields.
         */
        public final int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            if ((1 & this.bitField0_) == 1) {
                size = CodedOutputStream.computeMessageSize(1, result_);
            }
            // Transporter entries are counted unconditionally, one length-delimited record per
            // element; an empty list adds nothing.
            for (int j = 0; j < transporter_.size(); j++) {
                size += CodedOutputStream.computeMessageSize(2,
                        transporter_.get(j));
            }
            // Message bit 2 is hasNext here, while the Builder keeps hasNext on bit 4;
            // buildPartial does the translation.
            if ((2 & bitField0_) == 2) {
                size += CodedOutputStream.computeBoolSize(3, hasNext_);
            }
            if ((4 & bitField0_) == 4) {
                size += CodedOutputStream.computeInt32Size(4, count_);
            }
            int k = size + getUnknownFields().getSerializedSize();
            memoizedSerializedSize = k;
            return k;
        }

        public final Common.Transporter getTransporter(int i) {
            return transporter_.get(i);
        }

        public final int getTransporterCount() {
            return transporter_.size();
        }

        /**
         * Returns the internal list itself; on the shown paths it is either an empty list, a list
         * wrapped as unmodifiable, or one shared with a built message, so callers are not given a
         * private copy.
         */
        public final List<Common.Transporter> getTransporterList() {
            return transporter_;
        }

        public final Common.TransporterOrBuilder getTransporterOrBuilder(
                int i) {
            return transporter_.get(i);
        }

        public final List<? extends Common.TransporterOrBuilder> getTransporterOrBuilderList() {
            return transporter_;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public final boolean hasCount() {
            return (4 & bitField0_) == 4;
        }

        public final boolean hasHasNext() {
            return (2 & bitField0_) == 2;
        }

        public final boolean hasResult() {
            return (1 & bitField0_) == 1;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return SearchResponse.fieldAccessorTable.ensureFieldAccessorsInitialized(
                    SearchTransporterRsp.class,
                    SearchTransporterRsp.Builder.class);
        }

        /**
         * Checks presence of result and hasNext, then recursively the nested Result and every
         * Transporter; count and an empty transporter list never make it fail. Example: a message
         * with result set but no hasNext stores 0 and returns false, and every later call returns
         * false from the cache.
         */
        public final boolean isInitialized() {
            byte memoized = memoizedIsInitialized;
            if (memoized != -1) {
                return memoized == 1;
            }
            if (!hasResult()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasHasNext()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getResult().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < getTransporterCount(); i++) {
                if (!getTransporter(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        protected final Builder newBuilderForType(
                GeneratedMessage.BuilderParent builderparent) {
            return new Builder(builderparent);
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Delegates Java serialization to GeneratedMessage's replacement object rather than
         * writing this class's fields directly.
         */
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Calls getSerializedSize first so the sizes of this message and its nested messages are
         * cached before writeMessage needs them for length prefixes. Fields go out in field-number
         * order, with the unknown fields written last as they were kept during parsing.
         */
        public final void writeTo(CodedOutputStream codedoutputstream)
                throws IOException {
            getSerializedSize();
            if ((1 & bitField0_) == 1) {
                codedoutputstream.writeMessage(1, result_);
            }
            for (int i = 0; i < transporter_.size(); i++) {
                codedoutputstream.writeMessage(2,
                        transporter_.get(i));
            }
            if ((2 & bitField0_) == 2) {
                codedoutputstream.writeBool(3, hasNext_);
            }
            if ((4 & bitField0_) == 4) {
                codedoutputstream.writeInt32(4, count_);
            }
            getUnknownFields().writeTo(codedoutputstream);
        }

        static {
            // The default instance gets its defaults only after construction, through initFields,
            // because the flag constructor leaves the fields null.
            defaultInstance = new SearchTransporterRsp(
                    true);
            defaultInstance.initFields();
        }

        /**
         * Reads tags until readTag returns 0 at end of input, or until parseUnknownField reports
         * an end-group tag. Local i records whether the transporter list has been replaced by a
         * fresh ArrayList; it is separate from bitField0_ because the repeated field has no
         * presence bit there.
         */
        SearchTransporterRsp(CodedInputStream codedinputstream,
                                     ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException {
            this.memoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            initFields();
            int i = 0;
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean flag = false;
            try {
                while (!flag) {
                    int k = codedinputstream.readTag();
                    switch (k) {
                        case 0: {
                            flag = true;
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). If a result was already
                        // read, the new one is merged into it rather than replacing it, so a
                        // result split across two records ends up combined.
                        case 10: {
                            Common.Result.Builder subBuilder = null;
                            if ((1 & bitField0_) == 1) {
                                subBuilder = result_.toBuilder();
                            }
                            result_ = codedinputstream
                                    .readMessage(Common.Result.PARSER,
                                            extensionregistrylite);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(result_);
                                result_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 1;
                            break;
                        }
                        // Tag 18 is field 2 with wire type 2; each occurrence appends one
                        // Transporter, and the first one swaps the shared empty list for a new
                        // ArrayList.
                        case 18: {
                            if ((i & 2) != 2) {
                                transporter_ = new ArrayList<Common.Transporter>();
                                i |= 2;
                            }
                            transporter_.add(codedinputstream
                                    .readMessage(Common.Transporter.PARSER,
                                            extensionregistrylite));
                            break;
                        }
                        // Tag 24 is field 3 as a varint (3 << 3 | 0), decoded as a boolean.
                        case 24: {
                            bitField0_ |= 2;
                            hasNext_ = codedinputstream.readBool();
                            break;
                        }
                        // Tag 32 is field 4 as a varint, decoded as a signed 32-bit value.
                        case 32: {
                            bitField0_ |= 4;
                            count_ = codedinputstream.readInt32();
                            break;
                        }
                        // Any other tag is stored in the unknown-field builder so re-serializing
                        // keeps it; a false return means an end-group tag and stops the loop.
                        default: {
                            if (!parseUnknownField(codedinputstream,
                                    builder, extensionregistrylite, k))
                                flag = true;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                // Attaches the partly filled message so Builder.mergeFrom can recover what was
                // read before the error.
                throw invalidprotocolbufferexception
                        .setUnfinishedMessage(this);
            } catch (IOException ioexception) {
                throw (new InvalidProtocolBufferException(
                        ioexception.getMessage()))
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even a partial message handed out
                // through the exception has an unmodifiable list and its unknown fields set.
                if ((i & 2) == 2)
                    transporter_ = Collections
                            .unmodifiableList(transporter_);
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Mutable builder. Its presence bits differ from the message's: 1 for result, 2 meaning
         * the transporter list is a private mutable copy rather than presence, 4 for hasNext and 8
         * for count.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                SearchTransporterRspOrBuilder {

            private int bitField0_;

            private Common.Result result_;

            /**
             * Once created, this nested builder owns the result value and result_ is null, so
             * every result accessor checks it first.
             */
            private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> resultBuilder_;

            private List<Common.Transporter> transporter_;

            /**
             * Once created, this nested builder owns the transporter entries and transporter_ is
             * null; every list method branches on whether it exists.
             */
            private RepeatedFieldBuilder<Common.Transporter, Common.Transporter.Builder, Common.TransporterOrBuilder> transporterBuilder_;

            private boolean hasNext_;

            private int count_;

            private static Builder create() {
                return new Builder();
            }

            /**
             * Copy-on-write: transporter_ may be the shared empty list or a list shared with a
             * built message, so the first write copies it and sets bit 2. Example: after mergeFrom
             * adopts a message's list with bit 2 clear, addTransporter copies it before adding,
             * leaving that message's list unchanged.
             */
            private void ensureTransporterIsMutable() {
                if ((bitField0_ & 2) != 2) {
                    transporter_ = new ArrayList<Common.Transporter>(
                            transporter_);
                    bitField0_ |= 2;
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return SearchResponse.rspDescriptor;
            }

            /**
             * Switches the result field to nested-builder mode on first use, handing over the
             * current value and nulling result_ so there is only one source of truth.
             */
            private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> getResultFieldBuilder() {
                if (resultBuilder_ == null) {
                    resultBuilder_ = new SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder>(
                            result_, getParentForChildren(), isClean());
                    result_ = null;
                }
                return resultBuilder_;
            }

            /**
             * Same switch for the list; it passes whether the list is already a private copy, so
             * the nested builder knows whether it may change that list directly.
             */
            private RepeatedFieldBuilder<Common.Transporter, Common.Transporter.Builder, Common.TransporterOrBuilder> getTransporterFieldBuilder() {
                if (transporterBuilder_ == null) {
                    transporterBuilder_ = new RepeatedFieldBuilder<Common.Transporter, Common.Transporter.Builder, Common.TransporterOrBuilder>(
                            transporter_, (bitField0_ & 2) == 2,
                            getParentForChildren(), isClean());
                    transporter_ = null;
                }
                return transporterBuilder_;
            }

            /**
             * When the library-wide alwaysUseFieldBuilders flag is set, both fields enter
             * nested-builder mode right at construction.
             */
            private void maybeForceBuilderInitialization() {
                if (SearchTransporterRsp.alwaysUseFieldBuilders) {
                    getResultFieldBuilder();
                    getTransporterFieldBuilder();
                }
            }

            /**
             * In list mode the entries are added after a copy-on-write check; in nested-builder
             * mode they go through the RepeatedFieldBuilder.
             */
            public final Builder addAllTransporter(
                    Iterable<? extends Common.Transporter> iterable) {
                if (transporterBuilder_ == null) {
                    ensureTransporterIsMutable();
                    GeneratedMessage.Builder.addAll(iterable, transporter_);
                    onChanged();
                } else {
                    transporterBuilder_.addAllMessages(iterable);
                }
                return this;
            }

            /**
             * The given builder is built at once, so it must hold an initialized Transporter or
             * build throws; later edits to that builder do not reach this list.
             */
            public final Builder addTransporter(
                    int i, Common.Transporter.Builder builderForValue) {
                if (transporterBuilder_ == null) {
                    ensureTransporterIsMutable();
                    transporter_.add(i, builderForValue.build());
                    onChanged();
                } else {
                    transporterBuilder_.addMessage(i, builderForValue.build());
                }
                return this;
            }

            /**
             * In list mode a null Transporter is rejected before the list is touched, so a failed
             * call leaves the builder unchanged.
             */
            public final Builder addTransporter(int i,
                                                Common.Transporter transporter) {
                if (transporterBuilder_ == null) {
                    if (transporter == null) {
                        throw new NullPointerException();
                    }
                    ensureTransporterIsMutable();
                    transporter_.add(i, transporter);
                    onChanged();
                } else {
                    transporterBuilder_.addMessage(i, transporter);
                }
                return this;
            }

            public final Builder addTransporter(
                    Common.Transporter.Builder builderForValue) {
                if (transporterBuilder_ == null) {
                    ensureTransporterIsMutable();
                    transporter_.add(builderForValue.build());
                    onChanged();
                } else {
                    transporterBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public final Builder addTransporter(
                    Common.Transporter transporter) {
                if (transporterBuilder_ == null) {
                    if (transporter == null) {
                        throw new NullPointerException();
                    }
                    ensureTransporterIsMutable();
                    transporter_.add(transporter);
                    onChanged();
                } else {
                    transporterBuilder_.addMessage(transporter);
                }
                return this;
            }

            /**
             * Forces nested-builder mode, appends a builder for a default Transporter and returns
             * it; edits made to it show up in the next build.
             */
            public final Common.Transporter.Builder addTransporterBuilder() {
                return getTransporterFieldBuilder().addBuilder(
                        Common.Transporter.getDefaultInstance());
            }

            public final Common.Transporter.Builder addTransporterBuilder(
                    int i) {
                return getTransporterFieldBuilder().addBuilder(i,
                        Common.Transporter.getDefaultInstance());
            }

            /**
             * Throws when isInitialized fails, for example when hasNext was never set;
             * buildPartial skips that check.
             */
            public final SearchTransporterRsp build() {
                SearchTransporterRsp searchtransporterrsp = buildPartial();
                if (!searchtransporterrsp.isInitialized())
                    throw newUninitializedMessageException(searchtransporterrsp);
                else
                    return searchtransporterrsp;
            }

            /**
             * Copies every value into a new message and translates presence bits into j. Example:
             * builder bits 1 | 4 | 8 = 13 give message bits 1 | 2 | 4 = 7.
             */
            public final SearchTransporterRsp buildPartial() {
                SearchTransporterRsp searchtransporterrsp = new SearchTransporterRsp(
                        this);
                int i = bitField0_;
                int j = 0;
                if ((bitField0_ & 1) == 1)
                    j |= 1;
                if (resultBuilder_ == null)
                    searchtransporterrsp.result_ = result_;
                else
                    searchtransporterrsp.result_ = resultBuilder_
                            .build();
                if (transporterBuilder_ == null) {
                    // The private list is wrapped and bit 2 cleared, so the message and builder
                    // now share it and the next builder write copies it again instead of changing
                    // the built message.
                    if ((bitField0_ & 2) == 2) {
                        transporter_ = Collections
                                .unmodifiableList(transporter_);
                        // -3 is ~2, so this clears only bit 2.
                        bitField0_ &= -3;
                    }
                    searchtransporterrsp.transporter_ = transporter_;
                } else {
                    searchtransporterrsp.transporter_ = transporterBuilder_
                            .build();
                }
                // Builder bits 4 and 8 map to message bits 2 and 4
                if ((i & 4) == 4)
                    j |= 2;
                searchtransporterrsp.hasNext_ = hasNext_;
                if ((i & 8) == 8)
                    j |= 4;
                searchtransporterrsp.count_ = count_;
                searchtransporterrsp.bitField0_ = j;
                onBuilt();
                return searchtransporterrsp;
            }

            /**
             * The masks -2, -3, -5 and -9 are ~1, ~2, ~4 and ~8, clearing each builder bit in
             * turn; nested builders are cleared in place rather than dropped.
             */
            public final Builder clear() {
                super.clear();
                if (resultBuilder_ == null) {
                    result_ = Common.Result.getDefaultInstance();
                } else {
                    resultBuilder_.clear();
                }
                bitField0_ &= -2;
                if (transporterBuilder_ == null) {
                    transporter_ = Collections.emptyList();
                    bitField0_ &= -3;
                } else {
                    transporterBuilder_.clear();
                }
                hasNext_ = false;
                bitField0_ &= -5;
                count_ = 0;
                bitField0_ &= -9;
                return this;
            }

            /**
             * Clears bit 8, so hasCount turns false and buildPartial leaves message bit 4 unset.
             */
            public final Builder clearCount() {
                bitField0_ &= -9;
                count_ = 0;
                onChanged();
                return this;
            }

            /**
             * Clears bit 4, the builder's hasNext bit, so build fails until hasNext is set again.
             */
            public final Builder clearHasNext() {
                bitField0_ &= -5;
                hasNext_ = false;
                onChanged();
                return this;
            }

            public final Builder clearResult() {
                if (resultBuilder_ == null) {
                    result_ = Common.Result.getDefaultInstance();
                    onChanged();
                } else {
                    resultBuilder_.clear();
                }
                bitField0_ &= -2;
                return this;
            }

            /**
             * In list mode it goes back to the shared empty list with bit 2 clear, so the next add
             * copies it before writing.
             */
            public final Builder clearTransporter() {
                if (transporterBuilder_ == null) {
                    transporter_ = Collections.emptyList();
                    bitField0_ &= -3;
                    onChanged();
                } else {
                    transporterBuilder_.clear();
                }
                return this;
            }

            /**
             * Takes a partial snapshot and merges it into a fresh builder, so cloning works even
             * when required fields are missing.
             */
            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final int getCount() {
                return count_;
            }

            public final SearchTransporterRsp getDefaultInstanceForType() {
                return SearchTransporterRsp.getDefaultInstance();
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return SearchResponse.rspDescriptor;
            }

            public final boolean getHasNext() {
                return hasNext_;
            }

            public final Common.Result getResult() {
                if (resultBuilder_ == null)
                    return result_;
                return resultBuilder_.getMessage();
            }

            /**
             * Marks result present before any edit and switches to nested-builder mode; the
             * returned builder's changes reach the message on the next build.
             */
            public final Common.Result.Builder getResultBuilder() {
                bitField0_ |= 1;
                onChanged();
                return (Common.Result.Builder) getResultFieldBuilder()
                        .getBuilder();
            }

            public final Common.ResultOrBuilder getResultOrBuilder() {
                if (resultBuilder_ != null)
                    return resultBuilder_.getMessageOrBuilder();
                else
                    return result_;
            }

            public final Common.Transporter getTransporter(int i) {
                if (transporterBuilder_ == null)
                    return transporter_.get(i);
                return transporterBuilder_.getMessage(i);
            }

            public final Common.Transporter.Builder getTransporterBuilder(
                    int i) {
                return getTransporterFieldBuilder().getBuilder(i);
            }

            public final List<Common.Transporter.Builder> getTransporterBuilderList() {
                return getTransporterFieldBuilder().getBuilderList();
            }

            public final int getTransporterCount() {
                if (transporterBuilder_ == null)
                    return transporter_.size();
                return transporterBuilder_.getCount();
            }

            /**
             * In list mode the caller gets an unmodifiable wrapper, so the builder's list cannot
             * be changed through it.
             */
            public final List<Common.Transporter> getTransporterList() {
                if (transporterBuilder_ == null)
                    return Collections.unmodifiableList(transporter_);
                return transporterBuilder_.getMessageList();
            }

            public final Common.TransporterOrBuilder getTransporterOrBuilder(
                    int i) {
                if (transporterBuilder_ == null)
                    return transporter_.get(i);
                return transporterBuilder_.getMessageOrBuilder(i);
            }

            public final List<? extends Common.TransporterOrBuilder> getTransporterOrBuilderList() {
                if (transporterBuilder_ != null)
                    return transporterBuilder_.getMessageOrBuilderList();
                else
                    return Collections.unmodifiableList(transporter_);
            }

            /**
             * Builder bit 8 is count, not message bit 4.
             */
            public final boolean hasCount() {
                return (bitField0_ & 8) == 8;
            }

            public final boolean hasHasNext() {
                return (bitField0_ & 4) == 4;
            }

            public final boolean hasResult() {
                return (bitField0_ & 1) == 1;
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return SearchResponse.fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SearchTransporterRsp.class,
                                SearchTransporterRsp.Builder.class);
            }

            /**
             * Applies the same rules as the message's isInitialized but without a cache, since the
             * builder keeps changing.
             */
            public final boolean isInitialized() {
                if (!hasResult() || !hasHasNext()
                        || !getResult().isInitialized())
                    return false;
                for (int i = 0; i < getTransporterCount(); i++)
                    if (!getTransporter(i).isInitialized())
                        return false;

                return true;
            }

            /**
             * Merges only what the other message has: result merges recursively, transporter
             * entries are appended, and hasNext and count are overwritten only when present there.
             * Passing the default instance returns at once by identity.
             */
            public final Builder mergeFrom(
                    SearchTransporterRsp searchtransporterrsp) {
                if (searchtransporterrsp == getDefaultInstance())
                    return this;
                if (searchtransporterrsp.hasResult())
                    mergeResult(searchtransporterrsp.getResult());
                if (transporterBuilder_ == null) {
                    // When this builder's list is empty, the other message's list is adopted
                    // without copying and bit 2 is cleared, so a later write copies it first.
                    if (!searchtransporterrsp.transporter_.isEmpty()) {
                        if (transporter_.isEmpty()) {
                            transporter_ = searchtransporterrsp.transporter_;
                            bitField0_ &= -3;
                        } else {
                            ensureTransporterIsMutable();
                            transporter_
                                    .addAll(searchtransporterrsp.transporter_);
                        }
                        onChanged();
                    }
                } else if (!searchtransporterrsp.transporter_.isEmpty()) {
                    // An empty nested builder is disposed of and the other message's list adopted
                    // directly; the nested builder is only recreated if the library flag demands
                    // it.
                    if (transporterBuilder_.isEmpty()) {
                        transporterBuilder_.dispose();
                        transporterBuilder_ = null;
                        transporter_ = searchtransporterrsp.transporter_;
                        bitField0_ &= -3;
                        transporterBuilder_ = SearchTransporterRsp.alwaysUseFieldBuilders ? getTransporterFieldBuilder()
                                : null;
                    } else {
                        transporterBuilder_
                                .addAllMessages(searchtransporterrsp.transporter_);
                    }
                }
                if (searchtransporterrsp.hasHasNext())
                    setHasNext(searchtransporterrsp.getHasNext());
                if (searchtransporterrsp.hasCount())
                    setCount(searchtransporterrsp.getCount());
                mergeUnknownFields(searchtransporterrsp.getUnknownFields());
                return this;
            }

            /**
             * Uses parsePartialFrom so missing required fields do not fail here. On a parse error
             * the unfinished message from the exception is merged in the finally block before
             * rethrowing, keeping the fields read before the error.
             */
            public final Builder mergeFrom(
                    CodedInputStream codedinputstream,
                    ExtensionRegistryLite extensionregistrylite)
                    throws IOException {
                SearchTransporterRsp searchtransporterrsp = null;
                try {
                    searchtransporterrsp = SearchTransporterRsp.PARSER
                            .parsePartialFrom(codedinputstream,
                                    extensionregistrylite);
                } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                    searchtransporterrsp = (SearchTransporterRsp) invalidprotocolbufferexception
                            .getUnfinishedMessage();
                    throw invalidprotocolbufferexception;
                } finally {
                    if (searchtransporterrsp != null)
                        mergeFrom(searchtransporterrsp);
                }
                return this;
            }

            /**
             * Other message types fall back to the superclass's reflective merge through the
             * descriptor.
             */
            public final Builder mergeFrom(Message message) {
                if (message instanceof SearchTransporterRsp)
                    return mergeFrom((SearchTransporterRsp) message);
                else
                    return (Builder) super.mergeFrom(message);
            }

            /**
             * If a non-default result is already present, the two are merged field by field;
             * otherwise the incoming value replaces it. Example: a fresh builder holds the default
             * Result with bit 1 clear, so the argument is stored as is.
             */
            public final Builder mergeResult(Common.Result result) {
                if (resultBuilder_ == null) {
                    if ((bitField0_ & 1) == 1
                            && result_ != Common.Result
                            .getDefaultInstance())
                        result_ = Common.Result
                                .newBuilder(result_).mergeFrom(result)
                                .buildPartial();
                    else
                        result_ = result;
                    onChanged();
                } else {
                    resultBuilder_.mergeFrom(result);
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * An index outside the list throws from List.remove, after the list has already been
             * copied in list mode.
             */
            public final Builder removeTransporter(int i) {
                if (transporterBuilder_ == null) {
                    ensureTransporterIsMutable();
                    transporter_.remove(i);
                    onChanged();
                } else {
                    transporterBuilder_.remove(i);
                }
                return this;
            }

            /**
             * Sets builder bit 8, which buildPartial maps to message bit 4.
             */
            public final Builder setCount(int i) {
                bitField0_ |= 8;
                count_ = i;
                onChanged();
                return this;
            }

            /**
             * Sets builder bit 4, which buildPartial maps to message bit 2.
             */
            public final Builder setHasNext(boolean flag) {
                bitField0_ |= 4;
                hasNext_ = flag;
                onChanged();
                return this;
            }

            /**
             * Builds the given builder immediately, so an uninitialized Result throws here, and
             * later edits to that builder are not seen.
             */
            public final Builder setResult(
                    Common.Result.Builder builderForValue) {
                if (resultBuilder_ == null) {
                    result_ = builderForValue.build();
                    onChanged();
                } else {
                    resultBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * Null is rejected explicitly only in plain mode; in nested-builder mode the value
             * goes to setMessage.
             */
            public final Builder setResult(Common.Result result) {
                if (resultBuilder_ == null) {
                    if (result == null) {
                        throw new NullPointerException();
                    }
                    result_ = result;
                    onChanged();
                } else {
                    resultBuilder_.setMessage(result);
                }
                bitField0_ |= 1;
                return this;
            }

            /**
             * Replaces the entry at the index in place; an index outside the list throws from
             * List.set after the copy-on-write step.
             */
            public final Builder setTransporter(
                    int i, Common.Transporter.Builder builderForValue) {
                if (transporterBuilder_ == null) {
                    ensureTransporterIsMutable();
                    transporter_.set(i, builderForValue.build());
                    onChanged();
                } else {
                    transporterBuilder_.setMessage(i, builderForValue.build());
                }
                return this;
            }

            public final Builder setTransporter(
                    int i, Common.Transporter transporter) {
                if (transporterBuilder_ == null) {
                    if (transporter == null) {
                        throw new NullPointerException();
                    }
                    ensureTransporterIsMutable();
                    transporter_.set(i, transporter);
                    onChanged();
                } else {
                    transporterBuilder_.setMessage(i, transporter);
                }
                return this;
            }

            /**
             * Starts from defaults rather than null so getters and merges work before any setter
             * runs.
             */
            private Builder() {
                result_ = Common.Result.getDefaultInstance();
                transporter_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            /**
             * Builder created with a parent for nested use; changes are reported through
             * onChanged.
             */
            private Builder(GeneratedMessage.BuilderParent builderparent) {
                super(builderparent);
                result_ = Common.Result.getDefaultInstance();
                transporter_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }
        }
    }

    static {
        // Builds the file descriptor from its serialized descriptor strings. Common.getDescriptor
        // is evaluated first, so Common's descriptor exists before this one is built, and the
        // assigner callback receives the result.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(
                        (new String[]{"\n\024SearchResponse.proto\022\025com.dradetor.protobuf\032\fCommon.proto\"\236\001\n\024SearchTransporterRsp\022-\n\006result\030\001 \002(\013"
                                + "2\035.com.dradetor.protobuf.Result\0227\n\013transporter\030\002 \003(\0132\".com.dradetor."
                                + "protobuf.Transporter\022\017\n\007hasNext\030\003 \002(\010\022\r\n\005count\030\004 \001(\005"}),
                        new Descriptors.FileDescriptor[]{Common.getDescriptor()},
                        new SearchResponseDescriptorAssigner());
    }

    /**
     * Returns the static file descriptor held by this class.
     */
    public static Descriptors.FileDescriptor getFileDescriptor() {
        return SearchResponse.fileDescriptor;
    }

}
