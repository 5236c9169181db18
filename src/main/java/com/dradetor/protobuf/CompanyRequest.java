/*
 * Holds two immutable protobuf message types, each with a mutable Builder and a read interface
 * shared by message and builder. One type carries five optional company fields (three text, two
 * byte) and the other a single 64-bit uid. The outer static initializer builds a file descriptor
 * from embedded serialized data plus the Common file's descriptor, and the nested types read their
 * descriptors and field accessor tables from the outer static fields. A message comes either from
 * a Builder's buildPartial or from the stream-parsing constructor behind PARSER, and both record
 * which fields are present in bitField0_. Serialization writes only present fields in field-number
 * order, followed by any unknown fields kept from parsing.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Serves as a namespace and descriptor store for the nested types; no instance state is defined
 * here.
 */
public final class CompanyRequest
{
  // Assigned by CompanyRequestDescriptorAssigner once the file descriptor is built.
  static Descriptors.FileDescriptor descriptor;
  /**
   * Descriptor and accessor table for ModifyCompanyDetailReq, read by its getDescriptor and
   * internalGetFieldAccessorTable methods; they stay null until assigned during the static
   * initializer.
   */
  static Descriptors.Descriptor modifyCompanyDetailDescriptor;
  static GeneratedMessage.FieldAccessorTable modifyCompanyDetailAccessorTable;
  /**
   * Same pair for LogisticsCompanyReq, read only by that type and its Builder.
   */
  static Descriptors.Descriptor logisticsCompanyReqDescriptor;
  static GeneratedMessage.FieldAccessorTable logisticsCompanyReqAccessorTable;

  /**
   * Calling this from another class runs the static initializer first, so the result is the value
   * stored during that run.
   */
  public static Descriptors.FileDescriptor getDescriptor()
  {
    return descriptor;
  }

  static
  {
    // The descriptor data is one serialized file descriptor held in a String array; its field
    // names, numbers and types must agree with the tags used by the parsing constructors and the
    // *_FIELD_NUMBER constants below, or reflection and wire parsing would disagree.
    String[] descriptorData = new String[1];
    descriptorData[0] = "\n\024CompanyRequest.proto\022\025com.dradetor.protobuf\032\fCommon.proto\"\202\001\n\026ModifyCompanyDetailReq\022\023\n\013companyName\030\001 \001(\t\022\023\n\013companyLogo\030\002 \001(\f\022\r\n\005phone\030\003 \001(\t\022\027\n\017businessLicense\030\004 \001(\f\022\026\n\016businessDetail\030\005 \001(\t\"\"\n\023LogisticsCompanyReq\022\013\n\003uid\030\001 \001(\003";

    CompanyRequestDescriptorAssigner assigner = new CompanyRequestDescriptorAssigner();
    // Common.getDescriptor() is evaluated before the build, so the dependency file's descriptor
    // exists first; the assigner is then called back to fill the static fields above.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] { Common.getDescriptor() }, assigner);
  }

  /**
   * Immutable message with five optional fields numbered 1 to 5. companyName, phone and
   * businessDetail are strings stored as Object so they can hold either a String or the raw
   * ByteString read from the wire; companyLogo and businessLicense are plain bytes.
   */
  public static final class ModifyCompanyDetailReq extends GeneratedMessage
    implements CompanyRequest.ModifyCompanyDetailReqOrBuilder
  {
    /**
     * Shared empty instance with no presence bits set; Builder.mergeFrom compares against it by
     * identity to skip work.
     */
    private static final ModifyCompanyDetailReq defaultInstance;
    public static final int COMPANYNAME_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString; the getters below convert between the two forms and cache
     * the result in this field.
     */
    private Object companyName_;
    public static final int COMPANYLOGO_FIELD_NUMBER = 2;
    private ByteString companyLogo_;
    public static final int PHONE_FIELD_NUMBER = 3;
    private Object phone_;
    public static final int BUSINESSLICENSE_FIELD_NUMBER = 4;
    private ByteString businessLicense_;
    public static final int BUSINESSDETAIL_FIELD_NUMBER = 5;
    private Object businessDetail_;
    /**
     * Presence bits in field order: 1 companyName, 2 companyLogo, 4 phone, 8 businessLicense, 16
     * businessDetail. A field whose bit is clear is neither sized nor written, whatever value it
     * holds.
     */
    private int bitField0_;
    /**
     * Fields with tags this type does not recognise, kept so that reserializing a parsed message
     * preserves them.
     */
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means the size has not been computed yet; getSerializedSize stores its result here.
     */
    private int memoizedSerializedSize = -1;
    public static Parser<ModifyCompanyDetailReq> PARSER = new ModifyCompanyDetailReqParser();
    private static final long serialVersionUID = 0L;
    /**
     * -1 means unknown and 1 means initialized; isInitialized only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by Builder.buildPartial, which then copies the field values and presence bits straight
     * into the new instance.
     */
    private ModifyCompanyDetailReq(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance; its fields stay null until the static block calls
     * initFields.
     */
    private ModifyCompanyDetailReq(boolean noInit)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static ModifyCompanyDetailReq getDefaultInstance()
    {
      return defaultInstance;
    }

    public ModifyCompanyDetailReq getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }

    /**
     * Parsing constructor: starts from default values, then reads tags until tag 0 (end of input)
     * or until parseUnknownField returns false for an end-group tag. Each known tag is the field
     * number shifted left by three with wire type 2 (length-delimited) in the low bits, so field 3
     * gives 3<<3|2 = 26. If a field appears twice, the later value overwrites the earlier one.
     */
    ModifyCompanyDetailReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      initFields();
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      try
      {
        boolean done = false;
        while (!done)
        {
          int i = input.readTag();
          // The default branch sits before the case labels, but Java matches cases by value, so
          // only tags other than 0, 10, 18, 26, 34 and 42 reach it.
          switch (i)
          {
          case 0:
            done = true;
            break;
          default:
            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, i))
              done = true;
            break;
          case 10:
            this.bitField0_ |= 1;
            // String fields keep the raw bytes; UTF-8 decoding waits for the getters, so parsing
            // does not reject invalid text.
            this.companyName_ = input.readBytes();
            break;
          case 18:
            this.bitField0_ |= 2;
            this.companyLogo_ = input.readBytes();
            break;
          case 26:
            this.bitField0_ |= 4;
            this.phone_ = input.readBytes();
            break;
          case 34:
            this.bitField0_ |= 8;
            this.businessLicense_ = input.readBytes();
            break;
          case 42:
            this.bitField0_ |= 16;
            this.businessDetail_ = input.readBytes();
          }
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        // Attaches the partly filled message so Builder.mergeFrom can still merge whatever was
        // read before the error.
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e)
      {
        // Other I/O errors are wrapped so callers see one exception type, again carrying the
        // partial message.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        // Runs on success and on failure, so even a partial message has its unknown fields set.
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return CompanyRequest.modifyCompanyDetailDescriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      // Binds the reflective accessors to this class and its Builder the first time it is used;
      // the static table is shared by message and builder.
      return CompanyRequest.modifyCompanyDetailAccessorTable.ensureFieldAccessorsInitialized(ModifyCompanyDetailReq.class, Builder.class);
    }

    public Parser<ModifyCompanyDetailReq> getParserForType()
    {
      return PARSER;
    }

    public boolean hasCompanyName()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * Returns the cached String if there is one, otherwise decodes the stored bytes as UTF-8. The
     * String replaces the bytes only when they are valid UTF-8, so invalid input keeps its
     * original bytes for reserialization and is decoded again on each call.
     */
    public String getCompanyName()
    {
      Object ref = this.companyName_;
      if ((ref instanceof String))
      {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.companyName_ = str;
      return str;
    }

    /**
     * Inverse of getCompanyName: encodes a cached String to UTF-8 once and stores the ByteString,
     * so writeTo and getSerializedSize do not re-encode on every call.
     */
    public ByteString getCompanyNameBytes()
    {
      Object ref = this.companyName_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.companyName_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }

    public boolean hasCompanyLogo()
    {
      return (this.bitField0_ & 0x2) == 2;
    }

    public ByteString getCompanyLogo()
    {
      return this.companyLogo_;
    }

    public boolean hasPhone()
    {
      return (this.bitField0_ & 0x4) == 4;
    }

    /**
     * Same lazy decode and conditional caching as getCompanyName, for field 3.
     */
    public String getPhone()
    {
      Object ref = this.phone_;
      if ((ref instanceof String))
      {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.phone_ = str;
      return str;
    }

    /**
     * Same encode-once caching as getCompanyNameBytes, for field 3.
     */
    public ByteString getPhoneBytes()
    {
      Object ref = this.phone_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.phone_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }

    public boolean hasBusinessLicense()
    {
      return (this.bitField0_ & 0x8) == 8;
    }

    public ByteString getBusinessLicense()
    {
      return this.businessLicense_;
    }

    public boolean hasBusinessDetail()
    {
      return (this.bitField0_ & 0x10) == 16;
    }

    /**
     * Same lazy decode and conditional caching as getCompanyName, for field 5;
     * getBusinessDetailBytes below mirrors getCompanyNameBytes.
     */
    public String getBusinessDetail()
    {
      Object ref = this.businessDetail_;
      if ((ref instanceof String))
      {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.businessDetail_ = str;
      return str;
    }

    public ByteString getBusinessDetailBytes()
    {
      Object ref = this.businessDetail_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.businessDetail_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }

    /**
     * Sets the defaults, empty strings and empty bytes, before parsing and for the default
     * instance; presence bits are left untouched.
     */
    private void initFields()
    {
      this.companyName_ = "";
      this.companyLogo_ = ByteString.EMPTY;
      this.phone_ = "";
      this.businessLicense_ = ByteString.EMPTY;
      this.businessDetail_ = "";
    }

    /**
     * No field is required, so the answer is always true; the memo byte only saves repeating the
     * check.
     */
    public final boolean isInitialized()
    {
      byte b = this.memoizedIsInitialized;
      if (b != -1)
        return b == 1;
      this.memoizedIsInitialized = 1;
      return true;
    }

    /**
     * getSerializedSize runs first so the size is memoized before any bytes are written; it also
     * turns String fields into ByteString through the *Bytes getters, and the writes below reuse
     * those. Fields go out in ascending field-number order, then the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1)
        output.writeBytes(1, getCompanyNameBytes());
      if ((this.bitField0_ & 0x2) == 2)
        output.writeBytes(2, this.companyLogo_);
      if ((this.bitField0_ & 0x4) == 4)
        output.writeBytes(3, getPhoneBytes());
      if ((this.bitField0_ & 0x8) == 8)
        output.writeBytes(4, this.businessLicense_);
      if ((this.bitField0_ & 0x10) == 16)
        output.writeBytes(5, getBusinessDetailBytes());
      getUnknownFields().writeTo(output);
    }

    /**
     * Sums tag, length prefix and payload for each present field. For example, companyName "Acme"
     * costs 1 tag byte, 1 length byte and 4 data bytes, 6 in all. Unknown fields are added last
     * and the total is computed once, then cached.
     */
    public int getSerializedSize()
    {
      int i = this.memoizedSerializedSize;
      if (i != -1)
        return i;
      i = 0;
      if ((this.bitField0_ & 0x1) == 1)
        i += CodedOutputStream.computeBytesSize(1, getCompanyNameBytes());
      if ((this.bitField0_ & 0x2) == 2)
        i += CodedOutputStream.computeBytesSize(2, this.companyLogo_);
      if ((this.bitField0_ & 0x4) == 4)
        i += CodedOutputStream.computeBytesSize(3, getPhoneBytes());
      if ((this.bitField0_ & 0x8) == 8)
        i += CodedOutputStream.computeBytesSize(4, this.businessLicense_);
      if ((this.bitField0_ & 0x10) == 16)
        i += CodedOutputStream.computeBytesSize(5, getBusinessDetailBytes());
      i += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = i;
      return i;
    }

    /**
     * Java serialization goes through the superclass's replacement object rather than writing
     * these fields directly.
     */
    protected Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }

    /**
     * Every parseFrom overload, for ByteString, byte array, InputStream or CodedInputStream, with
     * or without an extension registry, simply delegates to PARSER.
     */
    public static ModifyCompanyDetailReq parseFrom(ByteString data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }

    public static ModifyCompanyDetailReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ModifyCompanyDetailReq parseFrom(byte[] data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }

    public static ModifyCompanyDetailReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static ModifyCompanyDetailReq parseFrom(InputStream input)
      throws IOException
    {
      return PARSER.parseFrom(input);
    }

    public static ModifyCompanyDetailReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * The delimited variants read a varint length prefix before the message body, so several
     * messages can follow one another in one stream.
     */
    public static ModifyCompanyDetailReq parseDelimitedFrom(InputStream input)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(input);
    }

    public static ModifyCompanyDetailReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static ModifyCompanyDetailReq parseFrom(CodedInputStream input)
      throws IOException
    {
      return PARSER.parseFrom(input);
    }

    public static ModifyCompanyDetailReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder()
    {
      return Builder.create();
    }

    public Builder newBuilderForType()
    {
      return newBuilder();
    }

    /**
     * Only fields whose presence bit is set in prototype are copied; the rest keep the builder's
     * defaults.
     */
    public static Builder newBuilder(ModifyCompanyDetailReq prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    /**
     * Builder attached to a parent builder, which it notifies through onChanged when its fields
     * change.
     */
    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      Builder builder = new Builder(parent);
      return builder;
    }

    static
    {
      // Built with the no-init constructor and then given default values; bitField0_ stays 0, so
      // every has method on it returns false.
      defaultInstance = new ModifyCompanyDetailReq(true);

      defaultInstance.initFields();
    }

    /**
     * Mutable counterpart with its own copies of the five fields and presence bits. Setters reject
     * null, set the presence bit and call onChanged; clear methods reset both the value and the
     * bit.
     */
    public static final class Builder extends GeneratedMessage.Builder<CompanyRequest.ModifyCompanyDetailReq.Builder>
      implements CompanyRequest.ModifyCompanyDetailReqOrBuilder
    {
      private Object companyName_ = "";
      private ByteString companyLogo_ = ByteString.EMPTY;
      private Object phone_ = "";
      private ByteString businessLicense_ = ByteString.EMPTY;
      private Object businessDetail_ = "";
      private int bitField0_;

      public static final Descriptors.Descriptor getDescriptor()
      {
        return CompanyRequest.modifyCompanyDetailDescriptor;
      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        // Same shared accessor table as the message uses, bound to the same message and builder
        // classes.
        return CompanyRequest.modifyCompanyDetailAccessorTable.ensureFieldAccessorsInitialized(ModifyCompanyDetailReq.class, Builder.class);
      }

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);

        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization()
      {
        if (GeneratedMessage.alwaysUseFieldBuilders);
      }

      private static Builder create()
      {
        return new Builder();
      }

      /**
       * Each mask clears one presence bit: -2 is ~1, -3 is ~2, -5 is ~4, -9 is ~8 and -17 is ~16,
       * so a bitField0_ of 21 (bits 1, 4, 16) ends at 0.
       */
      public Builder clear()
      {
        super.clear();
        this.companyName_ = "";
        this.bitField0_ &= -2;
        this.companyLogo_ = ByteString.EMPTY;
        this.bitField0_ &= -3;
        this.phone_ = "";
        this.bitField0_ &= -5;
        this.businessLicense_ = ByteString.EMPTY;
        this.bitField0_ &= -9;
        this.businessDetail_ = "";
        this.bitField0_ &= -17;
        return this;
      }

      /**
       * Snapshots the builder through buildPartial and merges it into a fresh builder, so only
       * fields marked present carry over.
       */
      public Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType()
      {
        return CompanyRequest.modifyCompanyDetailDescriptor;
      }

      public CompanyRequest.ModifyCompanyDetailReq getDefaultInstanceForType()
      {
        return CompanyRequest.ModifyCompanyDetailReq.getDefaultInstance();
      }

      /**
       * isInitialized is always true for this type, so build never throws here and returns the
       * same as buildPartial.
       */
      public CompanyRequest.ModifyCompanyDetailReq build()
      {
        CompanyRequest.ModifyCompanyDetailReq result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result);
        return result;
      }

      /**
       * Values are copied for every field, but the result's presence bits come only from bits set
       * here. A builder with only phone set (bitField0_ 4) gives a message with bitField0_ 4,
       * whose other fields hold the builder's values, the defaults unless a setter ran earlier.
       * String fields pass the stored object as is, String or ByteString.
       */
      public CompanyRequest.ModifyCompanyDetailReq buildPartial()
      {
        CompanyRequest.ModifyCompanyDetailReq result = new CompanyRequest.ModifyCompanyDetailReq(this);
        int i = this.bitField0_;
        int j = 0;
        if ((i & 0x1) == 1)
          j |= 1;
        result.companyName_ = this.companyName_;
        if ((i & 0x2) == 2)
          j |= 2;
        result.companyLogo_ = this.companyLogo_;
        if ((i & 0x4) == 4)
          j |= 4;
        result.phone_ = this.phone_;
        if ((i & 0x8) == 8)
          j |= 8;
        result.businessLicense_ = this.businessLicense_;
        if ((i & 0x10) == 16)
          j |= 16;
        result.businessDetail_ = this.businessDetail_;
        result.bitField0_ = j;
        onBuilt();
        return result;
      }

      /**
       * A message of this type takes the typed path below; any other Message goes through the
       * superclass's reflective merge.
       */
      public Builder mergeFrom(Message other)
      {
        if ((other instanceof CompanyRequest.ModifyCompanyDetailReq))
          return mergeFrom((CompanyRequest.ModifyCompanyDetailReq)other);
        super.mergeFrom(other);
        return this;
      }

      /**
       * Merging the default instance does nothing. Otherwise each field present in other
       * overwrites this builder's value and sets its bit, while absent fields leave this builder
       * alone: merging a message with only phone into one holding companyName and phone replaces
       * phone and keeps companyName. Unknown fields are merged, not replaced.
       */
      public Builder mergeFrom(CompanyRequest.ModifyCompanyDetailReq other)
      {
        if (other == CompanyRequest.ModifyCompanyDetailReq.getDefaultInstance())
          return this;
        if (other.hasCompanyName())
        {
          this.bitField0_ |= 1;
          this.companyName_ = other.companyName_;
          onChanged();
        }
        if (other.hasCompanyLogo())
          setCompanyLogo(other.getCompanyLogo());
        if (other.hasPhone())
        {
          this.bitField0_ |= 4;
          this.phone_ = other.phone_;
          onChanged();
        }
        if (other.hasBusinessLicense())
          setBusinessLicense(other.getBusinessLicense());
        if (other.hasBusinessDetail())
        {
          this.bitField0_ |= 16;
          this.businessDetail_ = other.businessDetail_;
          onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized()
      {
        return true;
      }

      /**
       * Parses a whole message and merges it. On a parse error the partly read message from the
       * exception is still merged in the finally block before the exception propagates, so the
       * builder keeps every field read before the failure.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        CompanyRequest.ModifyCompanyDetailReq parsedMessage = null;
        try
        {
          parsedMessage = CompanyRequest.ModifyCompanyDetailReq.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          parsedMessage = (CompanyRequest.ModifyCompanyDetailReq)e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedMessage != null)
            mergeFrom(parsedMessage);
        }
        return this;
      }

      public boolean hasCompanyName()
      {
        return (this.bitField0_ & 0x1) == 1;
      }

      /**
       * Decodes stored bytes and caches the resulting String in place, so the next call returns it
       * directly.
       */
      public String getCompanyName()
      {
        Object ref = this.companyName_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.companyName_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getCompanyNameBytes()
      {
        Object ref = this.companyName_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.companyName_ = bytes;
          return bytes;
        }
        return (ByteString)ref;
      }

      /**
       * Rejects null with NullPointerException; otherwise marks field 1 present and notifies any
       * parent builder through onChanged.
       */
      public Builder setCompanyName(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 1;
        this.companyName_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears the presence bit and restores the default value taken from the default instance, an
       * empty string.
       */
      public Builder clearCompanyName()
      {
        this.bitField0_ &= -2;
        this.companyName_ = CompanyRequest.ModifyCompanyDetailReq.getDefaultInstance().getCompanyName();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes as given; they are decoded only when getCompanyName is next called, so no
       * UTF-8 check happens here.
       */
      public Builder setCompanyNameBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 1;
        this.companyName_ = value;
        onChanged();
        return this;
      }

      public boolean hasCompanyLogo()
      {
        return (this.bitField0_ & 0x2) == 2;
      }

      public ByteString getCompanyLogo()
      {
        return this.companyLogo_;
      }

      /**
       * Also used by mergeFrom to copy companyLogo, so merged values go through the same null
       * check and change notification.
       */
      public Builder setCompanyLogo(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 2;
        this.companyLogo_ = value;
        onChanged();
        return this;
      }

      public Builder clearCompanyLogo()
      {
        this.bitField0_ &= -3;
        this.companyLogo_ = CompanyRequest.ModifyCompanyDetailReq.getDefaultInstance().getCompanyLogo();
        onChanged();
        return this;
      }

      public boolean hasPhone()
      {
        return (this.bitField0_ & 0x4) == 4;
      }

      public String getPhone()
      {
        Object ref = this.phone_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.phone_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getPhoneBytes()
      {
        Object ref = this.phone_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.phone_ = bytes;
          return bytes;
        }
        return (ByteString)ref;
      }

      /**
       * Same contract as setCompanyName, for field 3 with presence bit 4.
       */
      public Builder setPhone(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 4;
        this.phone_ = value;
        onChanged();
        return this;
      }

      /**
       * Clears bit 4 and restores the empty-string default.
       */
      public Builder clearPhone()
      {
        this.bitField0_ &= -5;
        this.phone_ = CompanyRequest.ModifyCompanyDetailReq.getDefaultInstance().getPhone();
        onChanged();
        return this;
      }

      /**
       * Stores raw bytes for phone without a UTF-8 check, as setCompanyNameBytes does.
       */
      public Builder setPhoneBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 4;
        this.phone_ = value;
        onChanged();
        return this;
      }

      public boolean hasBusinessLicense()
      {
        return (this.bitField0_ & 0x8) == 8;
      }

      public ByteString getBusinessLicense()
      {
        return this.businessLicense_;
      }

      /**
       * Rejects null, sets bit 8 and stores the bytes; mergeFrom also copies businessLicense
       * through here.
       */
      public Builder setBusinessLicense(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 8;
        this.businessLicense_ = value;
        onChanged();
        return this;
      }

      public Builder clearBusinessLicense()
      {
        this.bitField0_ &= -9;
        // The default instance's value is ByteString.EMPTY, so clearing leaves empty bytes.
        this.businessLicense_ = CompanyRequest.ModifyCompanyDetailReq.getDefaultInstance().getBusinessLicense();
        onChanged();
        return this;
      }

      public boolean hasBusinessDetail()
      {
        return (this.bitField0_ & 0x10) == 16;
      }

      public String getBusinessDetail()
      {
        Object ref = this.businessDetail_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.businessDetail_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getBusinessDetailBytes()
      {
        Object ref = this.businessDetail_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.businessDetail_ = bytes;
          return bytes;
        }
        return (ByteString)ref;
      }

      /**
       * Same contract as setCompanyName, for field 5 with presence bit 16.
       */
      public Builder setBusinessDetail(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 16;
        this.businessDetail_ = value;
        onChanged();
        return this;
      }

      public Builder clearBusinessDetail()
      {
        this.bitField0_ &= -17;
        this.businessDetail_ = CompanyRequest.ModifyCompanyDetailReq.getDefaultInstance().getBusinessDetail();
        onChanged();
        return this;
      }

      /**
       * Stores raw bytes for businessDetail without a UTF-8 check.
       */
      public Builder setBusinessDetailBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ |= 16;
        this.businessDetail_ = value;
        onChanged();
        return this;
      }
    }
  }

  /**
   * Immutable message with one optional int64 field, uid (field 1, presence bit 1), following the
   * same build, parse and serialize lifecycle as ModifyCompanyDetailReq.
   */
  public static final class LogisticsCompanyReq extends GeneratedMessage
    implements CompanyRequest.LogisticsCompanyReqOrBuilder
  {
    private static final LogisticsCompanyReq defaultInstance;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * Defaults to 0; hasUid tells an explicit 0 apart from an absent field.
     */
    private long uid_;
    private int bitField0_;
    private final UnknownFieldSet unknownFields;
    private int memoizedSerializedSize = -1;
    public static Parser<LogisticsCompanyReq> PARSER = new LogisticsCompanyReqParser();
    private static final long serialVersionUID = 0L;
    private byte memoizedIsInitialized = -1;

    private LogisticsCompanyReq(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    private LogisticsCompanyReq(boolean noInit)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static LogisticsCompanyReq getDefaultInstance()
    {
      return defaultInstance;
    }

    public LogisticsCompanyReq getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }

    /**
     * Parsing constructor: tag 8 is field 1 with wire type 0 (varint), that is 1<<3|0. Other tags
     * go to the unknown fields, and tag 0 or an end-group tag ends the loop; if uid appears twice,
     * the last value wins.
     */
    LogisticsCompanyReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      initFields();
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      try
      {
        boolean done = false;
        while (!done)
        {
          int i = input.readTag();
          switch (i)
          {
          case 0:
            done = true;
            break;
          default:
            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, i))
              done = true;
            break;
          case 8:
            this.bitField0_ |= 1;
            // readInt64 decodes the varint as a signed 64-bit value, so negative ids round-trip.
            this.uid_ = input.readInt64();
          }
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e)
      {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return CompanyRequest.logisticsCompanyReqDescriptor;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return CompanyRequest.logisticsCompanyReqAccessorTable.ensureFieldAccessorsInitialized(LogisticsCompanyReq.class, Builder.class);
    }

    public Parser<LogisticsCompanyReq> getParserForType()
    {
      return PARSER;
    }

    public boolean hasUid()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    public long getUid()
    {
      return this.uid_;
    }

    private void initFields()
    {
      this.uid_ = 0L;
    }

    public final boolean isInitialized()
    {
      byte b = this.memoizedIsInitialized;
      if (b != -1)
        return b == 1;
      this.memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      // Memoizes the size before writing, as ModifyCompanyDetailReq.writeTo does.
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1)
        output.writeInt64(1, this.uid_);
      getUnknownFields().writeTo(output);
    }

    /**
     * A uid of 5 costs 1 tag byte plus 1 varint byte, 2 in all; 300 costs 1 + 2 = 3; any negative
     * uid costs 1 + 10 = 11. An unset uid adds nothing, so a message with neither uid nor unknown
     * fields has size 0.
     */
    public int getSerializedSize()
    {
      int i = this.memoizedSerializedSize;
      if (i != -1)
        return i;
      i = 0;
      if ((this.bitField0_ & 0x1) == 1)
        i += CodedOutputStream.computeInt64Size(1, this.uid_);
      i += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = i;
      return i;
    }

    protected Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }

    public static LogisticsCompanyReq parseFrom(ByteString data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }

    public static LogisticsCompanyReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static LogisticsCompanyReq parseFrom(byte[] data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }

    public static LogisticsCompanyReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static LogisticsCompanyReq parseFrom(InputStream input)
      throws IOException
    {
      return PARSER.parseFrom(input);
    }

    public static LogisticsCompanyReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static LogisticsCompanyReq parseDelimitedFrom(InputStream input)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(input);
    }

    public static LogisticsCompanyReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static LogisticsCompanyReq parseFrom(CodedInputStream input)
      throws IOException
    {
      return PARSER.parseFrom(input);
    }

    public static LogisticsCompanyReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder()
    {
      return Builder.create();
    }

    public Builder newBuilderForType()
    {
      return newBuilder();
    }

    public static Builder newBuilder(LogisticsCompanyReq prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      Builder builder = new Builder(parent);
      return builder;
    }

    static
    {
      // Default instance with uid 0 and bitField0_ 0, so hasUid returns false on it.
      defaultInstance = new LogisticsCompanyReq(true);

      defaultInstance.initFields();
    }

    /**
     * Mutable counterpart holding uid and its presence bit; setUid marks the field present and
     * clearUid unmarks it.
     */
    public static final class Builder extends GeneratedMessage.Builder<CompanyRequest.LogisticsCompanyReq.Builder>
      implements CompanyRequest.LogisticsCompanyReqOrBuilder
    {
      private int bitField0_;
      private long uid_;

      public static final Descriptors.Descriptor getDescriptor()
      {
        return CompanyRequest.logisticsCompanyReqDescriptor;
      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return CompanyRequest.logisticsCompanyReqAccessorTable.ensureFieldAccessorsInitialized(CompanyRequest.LogisticsCompanyReq.class, Builder.class);
      }

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);

        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization()
      {
        if (GeneratedMessage.alwaysUseFieldBuilders);
      }

      private static Builder create()
      {
        return new Builder();
      }

      /**
       * -2 is ~1, so only the uid presence bit is cleared.
       */
      public Builder clear()
      {
        super.clear();
        this.uid_ = 0L;
        this.bitField0_ &= -2;
        return this;
      }

      public Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType()
      {
        return CompanyRequest.logisticsCompanyReqDescriptor;
      }

      public CompanyRequest.LogisticsCompanyReq getDefaultInstanceForType()
      {
        return CompanyRequest.LogisticsCompanyReq.getDefaultInstance();
      }

      /**
       * Never throws for this type, since isInitialized is always true.
       */
      public CompanyRequest.LogisticsCompanyReq build()
      {
        CompanyRequest.LogisticsCompanyReq result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result);
        return result;
      }

      /**
       * Copies uid unconditionally but carries over only the presence bit, so a builder without
       * uid set yields hasUid false and uid 0 unless setUid ran earlier.
       */
      public CompanyRequest.LogisticsCompanyReq buildPartial()
      {
        CompanyRequest.LogisticsCompanyReq result = new CompanyRequest.LogisticsCompanyReq(this);
        int i = this.bitField0_;
        int j = 0;
        if ((i & 0x1) == 1)
          j |= 1;
        result.uid_ = this.uid_;
        result.bitField0_ = j;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other)
      {
        if ((other instanceof CompanyRequest.LogisticsCompanyReq))
          return mergeFrom((CompanyRequest.LogisticsCompanyReq)other);
        super.mergeFrom(other);
        return this;
      }

      /**
       * Copies uid only when other has it, through setUid, so an unset uid in other never
       * overwrites this builder's value.
       */
      public Builder mergeFrom(CompanyRequest.LogisticsCompanyReq other)
      {
        if (other == CompanyRequest.LogisticsCompanyReq.getDefaultInstance())
          return this;
        if (other.hasUid())
          setUid(other.getUid());
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized()
      {
        return true;
      }

      /**
       * Same partial-merge handling as ModifyCompanyDetailReq.Builder: whatever was parsed before
       * an error is merged before the exception propagates.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        CompanyRequest.LogisticsCompanyReq parsedMessage = null;
        try
        {
          parsedMessage = CompanyRequest.LogisticsCompanyReq.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          parsedMessage = (CompanyRequest.LogisticsCompanyReq)e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedMessage != null)
            mergeFrom(parsedMessage);
        }
        return this;
      }

      public boolean hasUid()
      {
        return (this.bitField0_ & 0x1) == 1;
      }

      public long getUid()
      {
        return this.uid_;
      }

      /**
       * No range check: any long, including 0 and negatives, is stored and marked present.
       */
      public Builder setUid(long value)
      {
        this.bitField0_ |= 1;
        this.uid_ = value;
        onChanged();
        return this;
      }

      /**
       * Resets uid to 0 and clears the bit, so hasUid then returns false.
       */
      public Builder clearUid()
      {
        this.bitField0_ &= -2;
        this.uid_ = 0L;
        onChanged();
        return this;
      }
    }
  }

  /**
   * Read view shared by LogisticsCompanyReq and its Builder, so code that only reads uid can
   * accept either.
   */
  public static abstract interface LogisticsCompanyReqOrBuilder extends MessageOrBuilder
  {
    public abstract boolean hasUid();

    public abstract long getUid();
  }

  /**
   * Read view shared by ModifyCompanyDetailReq and its Builder; the *Bytes methods return the
   * UTF-8 encoding of each string field.
   */
  public static abstract interface ModifyCompanyDetailReqOrBuilder extends MessageOrBuilder
  {
    public abstract boolean hasCompanyName();

    public abstract String getCompanyName();

    public abstract ByteString getCompanyNameBytes();

    public abstract boolean hasCompanyLogo();

    public abstract ByteString getCompanyLogo();

    public abstract boolean hasPhone();

    public abstract String getPhone();

    public abstract ByteString getPhoneBytes();

    public abstract boolean hasBusinessLicense();

    public abstract ByteString getBusinessLicense();

    public abstract boolean hasBusinessDetail();

    public abstract String getBusinessDetail();

    public abstract ByteString getBusinessDetailBytes();
  }
}
