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

public final class CompanyResponse
{
  static Descriptors.Descriptor logisticsCompanyRspDescriptor;
  static GeneratedMessage.FieldAccessorTable logisticsCompanyRspFieldAccessorTable;
  static Descriptors.FileDescriptor descriptor;

  // Builds the file descriptor from the serialized proto definition; the assigner fills the static fields above.
  static
  {
    String[] descriptorData = {"\n\u0015CompanyResponse.proto\u0012\u0015com.dradetor.protobuf\u001a\fCommon.proto\"\u0087\u0001\n\u0013LogisticsCompanyRsp\u0012-\n\u0006result\u0018\u0001 \u0002(\u000b2\u001d.com.dradetor.protobuf.Result\u0012A\n\u0010logisticsCompany\u0018\u0002 \u0001(\u000b2'.com.dradetor.protobuf.LogisticsCompany"};
    CompanyResponseDescriptorAssigner assigner = new CompanyResponseDescriptorAssigner();
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] { Common.getDescriptor() }, assigner);
  }

  public static Descriptors.FileDescriptor getDescriptor()
  {
    return descriptor;
  }

  public static final class LogisticsCompanyRsp
    extends GeneratedMessage
    implements CompanyResponse.LogisticsCompanyRspOrBuilder
  {
    private static final LogisticsCompanyRsp defaultInstance = new LogisticsCompanyRsp(true);
    public static final int LOGISTICSCOMPANY_FIELD_NUMBER = 2;
    public static Parser<LogisticsCompanyRsp> PARSER = new LogisticsCompanyRspParser();
    public static final int RESULT_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    private int bitField0_;
    private Common.LogisticsCompany logisticsCompany_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private Common.Result result_;
    private final UnknownFieldSet unknownFields;

    static
    {
      defaultInstance.initFields();
    }

    LogisticsCompanyRsp(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      this.initFields();
      UnknownFieldSet.Builder localBuilder = UnknownFieldSet.newBuilder();
      boolean bool = false;
      while (!bool)
        try
        {
          try
          {
            int i = paramCodedInputStream.readTag();
            Common.Result.Builder localBuilder1;
            Common.LogisticsCompany.Builder localBuilder2;
            switch (i)
            {
            default:
              if (parseUnknownField(paramCodedInputStream, localBuilder, paramExtensionRegistryLite, i))
                continue;
              bool = true;
              continue;
            case 0:
              bool = true;
              continue;
            case 10:
              localBuilder1 = null;
              if ((0x1 & this.bitField0_) == 1)
                localBuilder1 = this.result_.toBuilder();
              this.result_ = paramCodedInputStream.readMessage(Common.Result.PARSER, paramExtensionRegistryLite);
              if (localBuilder1 != null)
              {
                localBuilder1.mergeFrom(this.result_);
                this.result_ = localBuilder1.buildPartial();
              }
              this.bitField0_ = (0x1 | this.bitField0_);
              continue;
            case 18:
              localBuilder2 = null;
              if ((0x2 & this.bitField0_) == 2)
                localBuilder2 = this.logisticsCompany_.toBuilder();
              this.logisticsCompany_ = paramCodedInputStream.readMessage(Common.LogisticsCompany.PARSER, paramExtensionRegistryLite);
              if (localBuilder2 != null)
              {
                localBuilder2.mergeFrom(this.logisticsCompany_);
                this.logisticsCompany_ = localBuilder2.buildPartial();
              }
              this.bitField0_ = (0x2 | this.bitField0_);
            }
          }
          catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
          {
            throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
          }
          catch (IOException localIOException)
          {
            throw new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this);
          }
        }
        catch (Throwable localThrowable)
        {
          this.unknownFields = localBuilder.build();
          makeExtensionsImmutable();
          throw localThrowable;
        }
      this.unknownFields = localBuilder.build();
      makeExtensionsImmutable();
    }

    private LogisticsCompanyRsp(GeneratedMessage.Builder<?> paramBuilder)
    {
      super(paramBuilder);
      this.unknownFields = paramBuilder.getUnknownFields();
    }

    private LogisticsCompanyRsp(boolean paramBoolean)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static LogisticsCompanyRsp getDefaultInstance()
    {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return CompanyResponse.logisticsCompanyRspDescriptor;
    }

    private void initFields()
    {
      this.result_ = Common.Result.getDefaultInstance();
      this.logisticsCompany_ = Common.LogisticsCompany.getDefaultInstance();
    }

    public static Builder newBuilder()
    {
      return Builder.create();
    }

    public static Builder newBuilder(LogisticsCompanyRsp paramLogisticsCompanyRsp)
    {
      return newBuilder().mergeFrom(paramLogisticsCompanyRsp);
    }

    public static LogisticsCompanyRsp parseDelimitedFrom(InputStream paramInputStream)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(paramInputStream);
    }

    public static LogisticsCompanyRsp parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(paramInputStream, paramExtensionRegistryLite);
    }

    public static LogisticsCompanyRsp parseFrom(ByteString paramByteString)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(paramByteString);
    }

    public static LogisticsCompanyRsp parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(paramByteString, paramExtensionRegistryLite);
    }

    public static LogisticsCompanyRsp parseFrom(CodedInputStream paramCodedInputStream)
      throws IOException
    {
      return PARSER.parseFrom(paramCodedInputStream);
    }

    public static LogisticsCompanyRsp parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return PARSER.parseFrom(paramCodedInputStream, paramExtensionRegistryLite);
    }

    public static LogisticsCompanyRsp parseFrom(InputStream paramInputStream)
      throws IOException
    {
      return PARSER.parseFrom(paramInputStream);
    }

    public static LogisticsCompanyRsp parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return PARSER.parseFrom(paramInputStream, paramExtensionRegistryLite);
    }

    public static LogisticsCompanyRsp parseFrom(byte[] paramArrayOfByte)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(paramArrayOfByte);
    }

    public static LogisticsCompanyRsp parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(paramArrayOfByte, paramExtensionRegistryLite);
    }

    @Override
    public final LogisticsCompanyRsp getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    @Override
    public final Common.LogisticsCompany getLogisticsCompany()
    {
      return this.logisticsCompany_;
    }

    @Override
    public final Common.LogisticsCompanyOrBuilder getLogisticsCompanyOrBuilder()
    {
      return this.logisticsCompany_;
    }

    @Override
    public final Parser<LogisticsCompanyRsp> getParserForType()
    {
      return PARSER;
    }

    @Override
    public final Common.Result getResult()
    {
      return this.result_;
    }

    @Override
    public final Common.ResultOrBuilder getResultOrBuilder()
    {
      return this.result_;
    }

    @Override
    public final int getSerializedSize()
    {
      int i = this.memoizedSerializedSize;
      if (i != -1)
        return i;
      int j = 0;
      if ((0x1 & this.bitField0_) == 1)
        j += CodedOutputStream.computeMessageSize(1, this.result_);
      if ((0x2 & this.bitField0_) == 2)
        j += CodedOutputStream.computeMessageSize(2, this.logisticsCompany_);
      i = j + getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = i;
      return i;
    }

    @Override
    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }

    @Override
    public final boolean hasLogisticsCompany()
    {
      return (0x2 & this.bitField0_) == 2;
    }

    @Override
    public final boolean hasResult()
    {
      return (0x1 & this.bitField0_) == 1;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return CompanyResponse.logisticsCompanyRspFieldAccessorTable.ensureFieldAccessorsInitialized(LogisticsCompanyRsp.class, Builder.class);
    }

    @Override
    public final boolean isInitialized()
    {
      boolean bool1 = true;
      byte b = this.memoizedIsInitialized;
      if (b != -1)
      {
        return b == 1;
      }
      if (!hasResult())
      {
        this.memoizedIsInitialized = 0;
        bool1 = false;
      }
      else if (!getResult().isInitialized())
      {
        this.memoizedIsInitialized = 0;
        bool1 = false;
      }
      else if ((hasLogisticsCompany()) && (!getLogisticsCompany().isInitialized()))
      {
        this.memoizedIsInitialized = 0;
        bool1 = false;
      }
      else
      {
        this.memoizedIsInitialized = 1;
      }
      return bool1;
    }

    @Override
    public final Builder newBuilderForType()
    {
      return newBuilder();
    }

    @Override
    protected final Builder newBuilderForType(GeneratedMessage.BuilderParent paramBuilderParent)
    {
      return new Builder(paramBuilderParent);
    }

    @Override
    public final Builder toBuilder()
    {
      return newBuilder(this);
    }

    @Override
    protected final Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }

    @Override
    public final void writeTo(CodedOutputStream paramCodedOutputStream)
      throws IOException
    {
      getSerializedSize();
      if ((0x1 & this.bitField0_) == 1)
        paramCodedOutputStream.writeMessage(1, this.result_);
      if ((0x2 & this.bitField0_) == 2)
        paramCodedOutputStream.writeMessage(2, this.logisticsCompany_);
      getUnknownFields().writeTo(paramCodedOutputStream);
    }

    public static final class Builder extends GeneratedMessage.Builder<CompanyResponse.LogisticsCompanyRsp.Builder>
      implements CompanyResponse.LogisticsCompanyRspOrBuilder
    {
      private int bitField0_;
      private SingleFieldBuilder<Common.LogisticsCompany, Common.LogisticsCompany.Builder, Common.LogisticsCompanyOrBuilder> logisticsCompanyBuilder_;
      private Common.LogisticsCompany logisticsCompany_ = Common.LogisticsCompany.getDefaultInstance();
      private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> resultBuilder_;
      private Common.Result result_ = Common.Result.getDefaultInstance();

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent paramBuilderParent)
      {
        super(paramBuilderParent);
        maybeForceBuilderInitialization();
      }

      private static Builder create()
      {
        return new Builder();
      }

      public static final Descriptors.Descriptor getDescriptor()
      {
        return CompanyResponse.logisticsCompanyRspDescriptor;
      }

      private SingleFieldBuilder<Common.LogisticsCompany, Common.LogisticsCompany.Builder, Common.LogisticsCompanyOrBuilder> getLogisticsCompanyFieldBuilder()
      {
        if (this.logisticsCompanyBuilder_ == null)
        {
          this.logisticsCompanyBuilder_ = new SingleFieldBuilder<>(this.logisticsCompany_, getParentForChildren(), isClean());
          this.logisticsCompany_ = null;
        }
        return this.logisticsCompanyBuilder_;
      }

      private SingleFieldBuilder<Common.Result, Common.Result.Builder, Common.ResultOrBuilder> getResultFieldBuilder()
      {
        if (this.resultBuilder_ == null)
        {
          this.resultBuilder_ = new SingleFieldBuilder<>(this.result_, getParentForChildren(), isClean());
          this.result_ = null;
        }
        return this.resultBuilder_;
      }

      private void maybeForceBuilderInitialization()
      {
        if (CompanyResponse.LogisticsCompanyRsp.alwaysUseFieldBuilders)
        {
          getResultFieldBuilder();
          getLogisticsCompanyFieldBuilder();
        }
      }

      @Override
      public final LogisticsCompanyRsp build()
      {
        LogisticsCompanyRsp localLogisticsCompanyRsp = buildPartial();
        if (!localLogisticsCompanyRsp.isInitialized())
          throw newUninitializedMessageException(localLogisticsCompanyRsp);
        return localLogisticsCompanyRsp;
      }

      @Override
      public final LogisticsCompanyRsp buildPartial()
      {
        LogisticsCompanyRsp localLogisticsCompanyRsp = new LogisticsCompanyRsp(this);
        int i = this.bitField0_;
        int j = 0;
        if ((i & 0x1) == 1)
          j = 1;
        if (this.resultBuilder_ == null)
          localLogisticsCompanyRsp.result_ = this.result_;
        else
          localLogisticsCompanyRsp.result_ = this.resultBuilder_.build();
        if ((i & 0x2) == 2)
          j |= 2;
        if (this.logisticsCompanyBuilder_ == null)
          localLogisticsCompanyRsp.logisticsCompany_ = this.logisticsCompany_;
        else
          localLogisticsCompanyRsp.logisticsCompany_ = this.logisticsCompanyBuilder_.build();
        localLogisticsCompanyRsp.bitField0_ = j;
        onBuilt();
        return localLogisticsCompanyRsp;
      }

      @Override
      public final Builder clear()
      {
        super.clear();
        if (this.resultBuilder_ == null)
          this.result_ = Common.Result.getDefaultInstance();
        else
          this.resultBuilder_.clear();
        this.bitField0_ &= -2;
        if (this.logisticsCompanyBuilder_ == null)
          this.logisticsCompany_ = Common.LogisticsCompany.getDefaultInstance();
        else
          this.logisticsCompanyBuilder_.clear();
        this.bitField0_ &= -3;
        return this;
      }

      public final Builder clearLogisticsCompany()
      {
        if (this.logisticsCompanyBuilder_ == null)
        {
          this.logisticsCompany_ = Common.LogisticsCompany.getDefaultInstance();
          onChanged();
        }
        else
        {
          this.logisticsCompanyBuilder_.clear();
        }
        this.bitField0_ &= -3;
        return this;
      }

      public final Builder clearResult()
      {
        if (this.resultBuilder_ == null)
        {
          this.result_ = Common.Result.getDefaultInstance();
          onChanged();
        }
        else
        {
          this.resultBuilder_.clear();
        }
        this.bitField0_ &= -2;
        return this;
      }

      @Override
      public final Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      @Override
      public final LogisticsCompanyRsp getDefaultInstanceForType()
      {
        return CompanyResponse.LogisticsCompanyRsp.getDefaultInstance();
      }

      @Override
      public final Descriptors.Descriptor getDescriptorForType()
      {
        return CompanyResponse.logisticsCompanyRspDescriptor;
      }

      @Override
      public final Common.LogisticsCompany getLogisticsCompany()
      {
        return this.logisticsCompanyBuilder_ == null ? this.logisticsCompany_ : this.logisticsCompanyBuilder_.getMessage();
      }

      public final Common.LogisticsCompany.Builder getLogisticsCompanyBuilder()
      {
        this.bitField0_ |= 2;
        onChanged();
        return (Common.LogisticsCompany.Builder)getLogisticsCompanyFieldBuilder().getBuilder();
      }

      @Override
      public final Common.LogisticsCompanyOrBuilder getLogisticsCompanyOrBuilder()
      {
        return this.logisticsCompanyBuilder_ != null ? this.logisticsCompanyBuilder_.getMessageOrBuilder() : this.logisticsCompany_;
      }

      @Override
      public final Common.Result getResult()
      {
        return this.resultBuilder_ == null ? this.result_ : this.resultBuilder_.getMessage();
      }

      public final Common.Result.Builder getResultBuilder()
      {
        this.bitField0_ |= 1;
        onChanged();
        return (Common.Result.Builder)getResultFieldBuilder().getBuilder();
      }

      @Override
      public final Common.ResultOrBuilder getResultOrBuilder()
      {
        return this.resultBuilder_ != null ? this.resultBuilder_.getMessageOrBuilder() : this.result_;
      }

      @Override
      public final boolean hasLogisticsCompany()
      {
        return (bitField0_ & 0x2) == 2;
      }

      @Override
      public final boolean hasResult()
      {
        return (bitField0_ & 0x1) == 1;
      }

      @Override
      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return CompanyResponse.logisticsCompanyRspFieldAccessorTable.ensureFieldAccessorsInitialized(LogisticsCompanyRsp.class, Builder.class);
      }

      @Override
      public final boolean isInitialized()
      {
        return hasResult() && getResult().isInitialized()
          && (!hasLogisticsCompany() || getLogisticsCompany().isInitialized());
      }

      public final Builder mergeFrom(LogisticsCompanyRsp paramLogisticsCompanyRsp)
      {
        if (paramLogisticsCompanyRsp != LogisticsCompanyRsp.getDefaultInstance())
        {
          if (paramLogisticsCompanyRsp.hasResult())
            mergeResult(paramLogisticsCompanyRsp.getResult());
          if (paramLogisticsCompanyRsp.hasLogisticsCompany())
            mergeLogisticsCompany(paramLogisticsCompanyRsp.getLogisticsCompany());
          mergeUnknownFields(paramLogisticsCompanyRsp.getUnknownFields());
        }
        return this;
      }

      @Override
      public final Builder mergeFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
        throws IOException
      {
        LogisticsCompanyRsp localLogisticsCompanyRsp = null;
        LogisticsCompanyRsp localLogisticsCompanyRsp2;
        try
        {
          try
          {
            localLogisticsCompanyRsp2 = LogisticsCompanyRsp.PARSER.parsePartialFrom(paramCodedInputStream, paramExtensionRegistryLite);
          }
          catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
          {
            localLogisticsCompanyRsp = (LogisticsCompanyRsp) localInvalidProtocolBufferException.getUnfinishedMessage();
            throw localInvalidProtocolBufferException;
          }
        }
        catch (Throwable localThrowable)
        {
          if (localLogisticsCompanyRsp != null)
            mergeFrom(localLogisticsCompanyRsp);
          throw localThrowable;
        }
        if (localLogisticsCompanyRsp2 != null)
          mergeFrom(localLogisticsCompanyRsp2);
        return this;
      }

      @Override
      public final Builder mergeFrom(Message paramMessage)
      {
        Builder localObject = this;
        if (paramMessage instanceof LogisticsCompanyRsp)
          localObject = mergeFrom((LogisticsCompanyRsp)paramMessage);
        else
          super.mergeFrom(paramMessage);
        return localObject;
      }

      public final Builder mergeLogisticsCompany(Common.LogisticsCompany paramLogisticsCompany)
      {
        if (this.logisticsCompanyBuilder_ == null)
        {
          if (((0x2 & this.bitField0_) == 2) && (this.logisticsCompany_ != Common.LogisticsCompany.getDefaultInstance()))
            this.logisticsCompany_ = Common.LogisticsCompany.newBuilder(this.logisticsCompany_).mergeFrom(paramLogisticsCompany).buildPartial();
          else
            this.logisticsCompany_ = paramLogisticsCompany;
          onChanged();
        }
        else
        {
          this.logisticsCompanyBuilder_.mergeFrom(paramLogisticsCompany);
        }
        this.bitField0_ |= 2;
        return this;
      }

      public final Builder mergeResult(Common.Result paramResult)
      {
        if (this.resultBuilder_ == null)
        {
          if (((0x1 & this.bitField0_) == 1) && (this.result_ != Common.Result.getDefaultInstance()))
            this.result_ = Common.Result.newBuilder(this.result_).mergeFrom(paramResult).buildPartial();
          else
            this.result_ = paramResult;
          onChanged();
        }
        else
        {
          this.resultBuilder_.mergeFrom(paramResult);
        }
        this.bitField0_ |= 1;
        return this;
      }

      public final Builder setLogisticsCompany(Common.LogisticsCompany.Builder paramBuilder)
      {
        if (this.logisticsCompanyBuilder_ == null)
        {
          this.logisticsCompany_ = paramBuilder.build();
          onChanged();
        }
        else
        {
          this.logisticsCompanyBuilder_.setMessage(paramBuilder.build());
        }
        this.bitField0_ |= 2;
        return this;
      }

      public final Builder setLogisticsCompany(Common.LogisticsCompany paramLogisticsCompany)
      {
        if (this.logisticsCompanyBuilder_ == null)
        {
          if (paramLogisticsCompany == null)
            throw new NullPointerException();
          this.logisticsCompany_ = paramLogisticsCompany;
          onChanged();
        }
        else
        {
          this.logisticsCompanyBuilder_.setMessage(paramLogisticsCompany);
        }
        this.bitField0_ |= 2;
        return this;
      }

      public final Builder setResult(Common.Result.Builder paramBuilder)
      {
        if (this.resultBuilder_ == null)
        {
          this.result_ = paramBuilder.build();
          onChanged();
        }
        else
        {
          this.resultBuilder_.setMessage(paramBuilder.build());
        }
        this.bitField0_ |= 1;
        return this;
      }

      public final Builder setResult(Common.Result paramResult)
      {
        if (this.resultBuilder_ == null)
        {
          if (paramResult == null)
            throw new NullPointerException();
          this.result_ = paramResult;
          onChanged();
        }
        else
        {
          this.resultBuilder_.setMessage(paramResult);
        }
        this.bitField0_ |= 1;
        return this;
      }
    }
  }

  public static abstract interface LogisticsCompanyRspOrBuilder
    extends MessageOrBuilder
  {
    public abstract Common.LogisticsCompany getLogisticsCompany();

    public abstract Common.LogisticsCompanyOrBuilder getLogisticsCompanyOrBuilder();

    public abstract Common.Result getResult();

    public abstract Common.ResultOrBuilder getResultOrBuilder();

    public abstract boolean hasLogisticsCompany();

    public abstract boolean hasResult();
  }
}
