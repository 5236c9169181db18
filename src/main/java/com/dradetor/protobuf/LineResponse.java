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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

// Source file: LineResponse.proto

public final class LineResponse {
    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }
    static Descriptors.FileDescriptor fileDescriptor;

    public static final class AddSpecialLineRes extends GeneratedMessage implements AddSpecialLineResOrBuilder {
        private int bitField0_;
        public static final int RESPONSE_FIELD_NUMBER = 1;
        private Common.Result response_;
        private static final long serialVersionUID = 0L;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        public static Parser<AddSpecialLineRes> PARSER = new AddSpecialLineResParser();
        private static final AddSpecialLineRes defaultInstance = new AddSpecialLineRes(true);

        static {
            defaultInstance.response_ = Common.Result.getDefaultInstance();
        }

        private AddSpecialLineRes(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public final AddSpecialLineRes getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return addSpecialLineResDescriptor;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        private static Builder create() {
            return new Builder();
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Builder newBuilderForType(BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements AddSpecialLineResOrBuilder {
            private int bitField0_;
            private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> responseBuilder_;
            private Common.Result response_;

            public final AddSpecialLineRes getDefaultInstanceForType() {
                return AddSpecialLineRes.getDefaultInstance();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return addSpecialLineResDescriptor;
            }

            protected final FieldAccessorTable internalGetFieldAccessorTable() {
                return LineResponse.addSpecialLineResAccessorTable.ensureFieldAccessorsInitialized(AddSpecialLineRes.class, Builder.class);
            }

            private Builder(BuilderParent builderParent) {
                super(builderParent);
                this.response_ = Common.Result.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getResponseFieldBuilder();
                }
            }

            public final Builder clear() {
                super.clear();
                if (this.responseBuilder_ == null) {
                    this.response_ = Common.Result.getDefaultInstance();
                } else {
                    this.responseBuilder_.clear();
                }
                this.bitField0_ -= this.bitField0_ & 1;
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final AddSpecialLineRes build() {
                AddSpecialLineRes result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            private Builder() {
                this.response_ = Common.Result.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            public final AddSpecialLineRes buildPartial() {
                AddSpecialLineRes result = new AddSpecialLineRes(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }
                if (this.responseBuilder_ == null) {
                    result.response_ = this.response_;
                } else {
                    result.response_ = this.responseBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof AddSpecialLineRes) {
                    return mergeFrom((AddSpecialLineRes) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AddSpecialLineRes parsedMessage = null;
                AddSpecialLineRes parsedMessage2;
                try {
                    try {
                        parsedMessage2 = AddSpecialLineRes.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (AddSpecialLineRes) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public final boolean hasResponse() {
                return (this.bitField0_ & 1) == 1;
            }

            public final boolean isInitialized() {
                return hasResponse() && getResponse().isInitialized();
            }

            public final Builder mergeFrom(AddSpecialLineRes other) {
                if (other == AddSpecialLineRes.getDefaultInstance()) {
                    return this;
                }
                if (other.hasResponse()) {
                    mergeResponse(other.getResponse());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return AddSpecialLineRes.getDescriptor();
            }

            public final Builder mergeResponse(Common.Result value) {
                if (this.responseBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1 && this.response_ != Common.Result.getDefaultInstance()) {
                        this.response_ = Common.Result.newBuilder(this.response_).mergeFrom(value).buildPartial();
                    } else {
                        this.response_ = value;
                    }
                    onChanged();
                } else {
                    this.responseBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Builder clearResponse() {
                if (this.responseBuilder_ == null) {
                    this.response_ = Common.Result.getDefaultInstance();
                    onChanged();
                } else {
                    this.responseBuilder_.clear();
                }
                this.bitField0_ -= this.bitField0_ & 1;
                return this;
            }

            public final Common.Result getResponse() {
                if (this.responseBuilder_ == null) {
                    return this.response_;
                }
                return this.responseBuilder_.getMessage();
            }

            public final Builder setResponse(Common.Result value) {
                if (this.responseBuilder_ != null) {
                    this.responseBuilder_.setMessage(value);
                } else if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.response_ = value;
                    onChanged();
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Builder setResponse(Common.Result.Builder builderForValue) {
                if (this.responseBuilder_ == null) {
                    this.response_ = builderForValue.build();
                    onChanged();
                } else {
                    this.responseBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Common.Result.Builder getResponseBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return (Common.Result.Builder) getResponseFieldBuilder().getBuilder();
            }

            public final Common.ResultOrBuilder getResponseOrBuilder() {
                if (this.responseBuilder_ != null) {
                    return this.responseBuilder_.getMessageOrBuilder();
                }
                return this.response_;
            }

            private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> getResponseFieldBuilder() {
                if (this.responseBuilder_ == null) {
                    this.responseBuilder_ = new SingleFieldBuilder<>(this.response_, getParentForChildren(), isClean());
                    this.response_ = null;
                }
                return this.responseBuilder_;
            }
        }

        public static AddSpecialLineRes parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AddSpecialLineRes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AddSpecialLineRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AddSpecialLineRes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AddSpecialLineRes parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AddSpecialLineRes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static AddSpecialLineRes parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static AddSpecialLineRes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static AddSpecialLineRes parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static AddSpecialLineRes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        private AddSpecialLineRes(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static AddSpecialLineRes getDefaultInstance() {
            return defaultInstance;
        }

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return LineResponse.addSpecialLineResAccessorTable.ensureFieldAccessorsInitialized(AddSpecialLineRes.class, Builder.class);
        }

        public final Parser<AddSpecialLineRes> getParserForType() {
            return PARSER;
        }

        private void initFields() {
            this.response_ = Common.Result.getDefaultInstance();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != (byte) -1) {
                return isInitialized == (byte) 1;
            }
            if (!hasResponse()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (getResponse().isInitialized()) {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            } else {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeMessageSize(1, this.response_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.response_);
            }
            getUnknownFields().writeTo(output);
        }

        public final boolean hasResponse() {
            return (this.bitField0_ & 1) == 1;
        }

        public final Common.Result getResponse() {
            return this.response_;
        }

        public final Common.ResultOrBuilder getResponseOrBuilder() {
            return this.response_;
        }

        AddSpecialLineRes(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.response_ = Common.Result.getDefaultInstance();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            Common.Result.Builder subBuilder = null;
                            if ((this.bitField0_ & 1) == 1) {
                                subBuilder = this.response_.toBuilder();
                            }
                            this.response_ = input.readMessage(Common.Result.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.response_);
                                this.response_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 1;
                            break;
                        default:
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return create();
        }

        public static Builder newBuilder(AddSpecialLineRes prototype) {
            return newBuilder().mergeFrom(prototype);
        }
    }

    public interface AddSpecialLineResOrBuilder extends MessageOrBuilder {
        Common.Result getResponse();

        Common.ResultOrBuilder getResponseOrBuilder();

        boolean hasResponse();
    }

    public static final class ModifySpecialLineRes extends GeneratedMessage implements ModifySpecialLineResOrBuilder {
        private int bitField0_;
        public static final int RESPONSE_FIELD_NUMBER = 1;
        private Common.Result response_;
        private static final long serialVersionUID = 0L;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        public static Parser<ModifySpecialLineRes> PARSER = new ModifySpecialLineResParser();
        private static final ModifySpecialLineRes defaultInstance = new ModifySpecialLineRes(true);

        static {
            defaultInstance.response_ = Common.Result.getDefaultInstance();
        }

        private ModifySpecialLineRes(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public final ModifySpecialLineRes getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return modifySpecialLineResDescriptor;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        private static Builder create() {
            return new Builder();
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Builder newBuilderForType(BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements ModifySpecialLineResOrBuilder {
            private int bitField0_;
            private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> responseBuilder_;
            private Common.Result response_;

            public final ModifySpecialLineRes getDefaultInstanceForType() {
                return ModifySpecialLineRes.getDefaultInstance();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return modifySpecialLineResDescriptor;
            }

            protected final FieldAccessorTable internalGetFieldAccessorTable() {
                return LineResponse.modifySpecialLineResAccessorTable.ensureFieldAccessorsInitialized(ModifySpecialLineRes.class, Builder.class);
            }

            private Builder(BuilderParent builderParent) {
                super(builderParent);
                this.response_ = Common.Result.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getResponseFieldBuilder();
                }
            }

            public final Builder clear() {
                super.clear();
                if (this.responseBuilder_ == null) {
                    this.response_ = Common.Result.getDefaultInstance();
                } else {
                    this.responseBuilder_.clear();
                }
                this.bitField0_ -= this.bitField0_ & 1;
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final ModifySpecialLineRes build() {
                ModifySpecialLineRes result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            private Builder() {
                this.response_ = Common.Result.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            public final ModifySpecialLineRes buildPartial() {
                ModifySpecialLineRes result = new ModifySpecialLineRes(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }
                if (this.responseBuilder_ == null) {
                    result.response_ = this.response_;
                } else {
                    result.response_ = this.responseBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof ModifySpecialLineRes) {
                    return mergeFrom((ModifySpecialLineRes) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ModifySpecialLineRes parsedMessage = null;
                ModifySpecialLineRes parsedMessage2;
                try {
                    try {
                        parsedMessage2 = ModifySpecialLineRes.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (ModifySpecialLineRes) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public final boolean hasResponse() {
                return (this.bitField0_ & 1) == 1;
            }

            public final boolean isInitialized() {
                return hasResponse() && getResponse().isInitialized();
            }

            public final Builder mergeFrom(ModifySpecialLineRes other) {
                if (other == ModifySpecialLineRes.getDefaultInstance()) {
                    return this;
                }
                if (other.hasResponse()) {
                    mergeResponse(other.getResponse());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return ModifySpecialLineRes.getDescriptor();
            }

            public final Builder mergeResponse(Common.Result value) {
                if (this.responseBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1 && this.response_ != Common.Result.getDefaultInstance()) {
                        this.response_ = Common.Result.newBuilder(this.response_).mergeFrom(value).buildPartial();
                    } else {
                        this.response_ = value;
                    }
                    onChanged();
                } else {
                    this.responseBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Builder clearResponse() {
                if (this.responseBuilder_ == null) {
                    this.response_ = Common.Result.getDefaultInstance();
                    onChanged();
                } else {
                    this.responseBuilder_.clear();
                }
                this.bitField0_ -= this.bitField0_ & 1;
                return this;
            }

            public final Common.Result getResponse() {
                if (this.responseBuilder_ == null) {
                    return this.response_;
                }
                return this.responseBuilder_.getMessage();
            }

            public final Builder setResponse(Common.Result value) {
                if (this.responseBuilder_ != null) {
                    this.responseBuilder_.setMessage(value);
                } else if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.response_ = value;
                    onChanged();
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Builder setResponse(Common.Result.Builder builderForValue) {
                if (this.responseBuilder_ == null) {
                    this.response_ = builderForValue.build();
                    onChanged();
                } else {
                    this.responseBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Common.Result.Builder getResponseBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return (Common.Result.Builder) getResponseFieldBuilder().getBuilder();
            }

            public final Common.ResultOrBuilder getResponseOrBuilder() {
                if (this.responseBuilder_ != null) {
                    return this.responseBuilder_.getMessageOrBuilder();
                }
                return this.response_;
            }

            private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> getResponseFieldBuilder() {
                if (this.responseBuilder_ == null) {
                    this.responseBuilder_ = new SingleFieldBuilder<>(this.response_, getParentForChildren(), isClean());
                    this.response_ = null;
                }
                return this.responseBuilder_;
            }
        }

        public static ModifySpecialLineRes parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ModifySpecialLineRes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ModifySpecialLineRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ModifySpecialLineRes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ModifySpecialLineRes parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ModifySpecialLineRes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ModifySpecialLineRes parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ModifySpecialLineRes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ModifySpecialLineRes parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ModifySpecialLineRes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        private ModifySpecialLineRes(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static ModifySpecialLineRes getDefaultInstance() {
            return defaultInstance;
        }

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return LineResponse.modifySpecialLineResAccessorTable.ensureFieldAccessorsInitialized(ModifySpecialLineRes.class, Builder.class);
        }

        public final Parser<ModifySpecialLineRes> getParserForType() {
            return PARSER;
        }

        private void initFields() {
            this.response_ = Common.Result.getDefaultInstance();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != (byte) -1) {
                return isInitialized == (byte) 1;
            }
            if (!hasResponse()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (getResponse().isInitialized()) {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            } else {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeMessageSize(1, this.response_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.response_);
            }
            getUnknownFields().writeTo(output);
        }

        public final boolean hasResponse() {
            return (this.bitField0_ & 1) == 1;
        }

        public final Common.Result getResponse() {
            return this.response_;
        }

        public final Common.ResultOrBuilder getResponseOrBuilder() {
            return this.response_;
        }

        ModifySpecialLineRes(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.response_ = Common.Result.getDefaultInstance();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            Common.Result.Builder subBuilder = null;
                            if ((this.bitField0_ & 1) == 1) {
                                subBuilder = this.response_.toBuilder();
                            }
                            this.response_ = input.readMessage(Common.Result.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.response_);
                                this.response_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 1;
                            break;
                        default:
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return create();
        }

        public static Builder newBuilder(ModifySpecialLineRes prototype) {
            return newBuilder().mergeFrom(prototype);
        }
    }

    public interface ModifySpecialLineResOrBuilder extends MessageOrBuilder {
        Common.Result getResponse();

        Common.ResultOrBuilder getResponseOrBuilder();

        boolean hasResponse();
    }

    static {
        String[] descriptorData = new String[] { "\n\u0012LineResponse.proto\u0012\u0015com.dradetor.protobuf\u001a\fCommon.proto\"D\n\u0011AddSpecialLineRes\u0012/\n\bresponse\u0018\u0001 \u0002(\u000b2\u001d.com.dradetor.protobuf.Result\"G\n\u0014ModifySpecialLineRes\u0012/\n\bresponse\u0018\u0001 \u0002(\u000b2\u001d.com.dradetor.protobuf.Result\"G\n\u0014RemoveSpecialLineRes\u0012/\n\bresponse\u0018\u0001 \u0002(\u000b2\u001d.com.dradetor.protobuf.Result" };
        LineResponseDescriptorAssigner assigner = new LineResponseDescriptorAssigner();
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {
                Common.getDescriptor() }, assigner);
    }

    static Descriptors.Descriptor addSpecialLineResDescriptor;
    static GeneratedMessage.FieldAccessorTable addSpecialLineResAccessorTable;
    static Descriptors.Descriptor modifySpecialLineResDescriptor;
    static GeneratedMessage.FieldAccessorTable modifySpecialLineResAccessorTable;
    static Descriptors.Descriptor removeSpecialLineResDescriptor;
    static GeneratedMessage.FieldAccessorTable removeSpecialLineResAccessorTable;

    public static final class RemoveSpecialLineRes extends GeneratedMessage implements RemoveSpecialLineResOrBuilder {
        private int bitField0_;
        public static final int RESPONSE_FIELD_NUMBER = 1;
        private Common.Result response_;
        private static final long serialVersionUID = 0L;
        private final UnknownFieldSet unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        public static Parser<RemoveSpecialLineRes> PARSER = new RemoveSpecialLineResParser();
        private static final RemoveSpecialLineRes defaultInstance = new RemoveSpecialLineRes(true);

        static {
            defaultInstance.response_ = Common.Result.getDefaultInstance();
        }

        private RemoveSpecialLineRes(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public final RemoveSpecialLineRes getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return removeSpecialLineResDescriptor;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        private static Builder create() {
            return new Builder();
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Builder newBuilderForType(BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements RemoveSpecialLineResOrBuilder {
            private int bitField0_;
            private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> responseBuilder_;
            private Common.Result response_;

            public final RemoveSpecialLineRes getDefaultInstanceForType() {
                return RemoveSpecialLineRes.getDefaultInstance();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return removeSpecialLineResDescriptor;
            }

            protected final FieldAccessorTable internalGetFieldAccessorTable() {
                return LineResponse.removeSpecialLineResAccessorTable.ensureFieldAccessorsInitialized(RemoveSpecialLineRes.class, Builder.class);
            }

            private Builder(BuilderParent builderParent) {
                super(builderParent);
                this.response_ = Common.Result.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                    getResponseFieldBuilder();
                }
            }

            public final Builder clear() {
                super.clear();
                if (this.responseBuilder_ == null) {
                    this.response_ = Common.Result.getDefaultInstance();
                } else {
                    this.responseBuilder_.clear();
                }
                this.bitField0_ -= this.bitField0_ & 1;
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final RemoveSpecialLineRes build() {
                RemoveSpecialLineRes result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            private Builder() {
                this.response_ = Common.Result.getDefaultInstance();
                maybeForceBuilderInitialization();
            }

            public final RemoveSpecialLineRes buildPartial() {
                RemoveSpecialLineRes result = new RemoveSpecialLineRes(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }
                if (this.responseBuilder_ == null) {
                    result.response_ = this.response_;
                } else {
                    result.response_ = this.responseBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof RemoveSpecialLineRes) {
                    return mergeFrom((RemoveSpecialLineRes) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RemoveSpecialLineRes parsedMessage = null;
                RemoveSpecialLineRes parsedMessage2;
                try {
                    try {
                        parsedMessage2 = RemoveSpecialLineRes.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (RemoveSpecialLineRes) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public final boolean hasResponse() {
                return (this.bitField0_ & 1) == 1;
            }

            public final boolean isInitialized() {
                return hasResponse() && getResponse().isInitialized();
            }

            public final Builder mergeFrom(RemoveSpecialLineRes other) {
                if (other == RemoveSpecialLineRes.getDefaultInstance()) {
                    return this;
                }
                if (other.hasResponse()) {
                    mergeResponse(other.getResponse());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return RemoveSpecialLineRes.getDescriptor();
            }

            public final Builder mergeResponse(Common.Result value) {
                if (this.responseBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1 && this.response_ != Common.Result.getDefaultInstance()) {
                        this.response_ = Common.Result.newBuilder(this.response_).mergeFrom(value).buildPartial();
                    } else {
                        this.response_ = value;
                    }
                    onChanged();
                } else {
                    this.responseBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Builder clearResponse() {
                if (this.responseBuilder_ == null) {
                    this.response_ = Common.Result.getDefaultInstance();
                    onChanged();
                } else {
                    this.responseBuilder_.clear();
                }
                this.bitField0_ -= this.bitField0_ & 1;
                return this;
            }

            public final Common.Result getResponse() {
                if (this.responseBuilder_ == null) {
                    return this.response_;
                }
                return this.responseBuilder_.getMessage();
            }

            public final Builder setResponse(Common.Result value) {
                if (this.responseBuilder_ != null) {
                    this.responseBuilder_.setMessage(value);
                } else if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.response_ = value;
                    onChanged();
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Builder setResponse(Common.Result.Builder builderForValue) {
                if (this.responseBuilder_ == null) {
                    this.response_ = builderForValue.build();
                    onChanged();
                } else {
                    this.responseBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                return this;
            }

            public final Common.Result.Builder getResponseBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return (Common.Result.Builder) getResponseFieldBuilder().getBuilder();
            }

            public final Common.ResultOrBuilder getResponseOrBuilder() {
                if (this.responseBuilder_ != null) {
                    return this.responseBuilder_.getMessageOrBuilder();
                }
                return this.response_;
            }

            private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> getResponseFieldBuilder() {
                if (this.responseBuilder_ == null) {
                    this.responseBuilder_ = new SingleFieldBuilder<>(this.response_, getParentForChildren(), isClean());
                    this.response_ = null;
                }
                return this.responseBuilder_;
            }
        }

        public static RemoveSpecialLineRes parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RemoveSpecialLineRes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RemoveSpecialLineRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RemoveSpecialLineRes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RemoveSpecialLineRes parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RemoveSpecialLineRes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static RemoveSpecialLineRes parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RemoveSpecialLineRes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RemoveSpecialLineRes parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RemoveSpecialLineRes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        private RemoveSpecialLineRes(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static RemoveSpecialLineRes getDefaultInstance() {
            return defaultInstance;
        }

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return LineResponse.removeSpecialLineResAccessorTable.ensureFieldAccessorsInitialized(RemoveSpecialLineRes.class, Builder.class);
        }

        public final Parser<RemoveSpecialLineRes> getParserForType() {
            return PARSER;
        }

        private void initFields() {
            this.response_ = Common.Result.getDefaultInstance();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != (byte) -1) {
                return isInitialized == (byte) 1;
            }
            if (!hasResponse()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (getResponse().isInitialized()) {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            } else {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeMessageSize(1, this.response_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.response_);
            }
            getUnknownFields().writeTo(output);
        }

        public final boolean hasResponse() {
            return (this.bitField0_ & 1) == 1;
        }

        public final Common.Result getResponse() {
            return this.response_;
        }

        public final Common.ResultOrBuilder getResponseOrBuilder() {
            return this.response_;
        }

        RemoveSpecialLineRes(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.response_ = Common.Result.getDefaultInstance();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            Common.Result.Builder subBuilder = null;
                            if ((this.bitField0_ & 1) == 1) {
                                subBuilder = this.response_.toBuilder();
                            }
                            this.response_ = input.readMessage(Common.Result.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.response_);
                                this.response_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 1;
                            break;
                        default:
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static Builder newBuilder() {
            return create();
        }

        public static Builder newBuilder(RemoveSpecialLineRes prototype) {
            return newBuilder().mergeFrom(prototype);
        }
    }

    public interface RemoveSpecialLineResOrBuilder extends MessageOrBuilder {
        Common.Result getResponse();

        Common.ResultOrBuilder getResponseOrBuilder();

        boolean hasResponse();
    }
}
