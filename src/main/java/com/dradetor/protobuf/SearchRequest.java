package com.dradetor.protobuf;

import com.dradetor.protobuf.Common.Location;
import com.dradetor.protobuf.Common.LocationOrBuilder;
import com.dradetor.protobuf.Common.Pair;
import com.dradetor.protobuf.Common.PairOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchRequest {

	static Descriptor descriptor;
	static FieldAccessorTable fieldAccessorTable;

	public static FileDescriptor getDescriptor() {
		return SearchRequest.fileDescriptor;
	}

	static FileDescriptor fileDescriptor;
	static {
		final String[] descriptorData = {
				"\n\u0013SearchRequest.proto\u0012\u0015com.dradetor.protobuf\u001a\fCommon.proto\"\u00b6\u0003\n\u0014SearchTransporterReq\u0012\u0013\n\u000bcurrentPage\u0018\u0001 \u0002(\u0005\u00123\n\ncurrentLoc\u0018\u0002 \u0001(\u000b2\u001f.com.dradetor.protobuf.Location\u0012\u0014\n\fstartAddress\u0018\u0003 \u0001(\t\u0012\u0012\n\nendAddress\u0018\u0004 \u0001(\t\u0012\u000f\n\u0007carType\u0018\u0005 \u0001(\t\u0012\u001b\n\u0013carryingCapacityMin\u0018\u0006 \u0001(\t\u0012\u001b\n\u0013carryingCapacityMax\u0018\u0007 \u0001(\t\u0012\u0011\n\tlengthMin\u0018\b \u0001(\t\u0012\u0011\n\tlengthMax\u0018\t \u0001(\t\u0012\u0010\n\bprovince\u0018\n \u0001(\t\u0012\f\n\u0004city\u0018\u000b \u0001(\t\u0012\u000f\n\u0007address\u0018\f \u0001(\t\u0012\u0017\n\u000ftransporterType\u0018\r \u0001(\u0005\u0012+\n\u0006length\u0018\u000e \u0003(\u000b2\u001b.com.dradetor.protobuf.Pair\u0012-\n\bcapactiy\u0018\u000f \u0003(\u000b2\u001b.com.dradetor.protobuf.Pair\u0012\u0013\n\u000bvehicleType\u0018\u0010 \u0003(\t" };
		final FileDescriptor.InternalDescriptorAssigner assigner = new SearchRequestDescriptorAssigner();
		FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new FileDescriptor[] { Common.getDescriptor() }, assigner);
	}

	public static final class SearchTransporterReq extends
			GeneratedMessage implements SearchTransporterReqOrBuilder {
		private static final long serialVersionUID = 0L;

		public static Parser<SearchTransporterReq> PARSER = new SearchTransporterReqParser();

		public static final int ADDRESS_FIELD_NUMBER = 12;
		public static final int CAPACTIY_FIELD_NUMBER = 15;
		public static final int CARRYINGCAPACITYMAX_FIELD_NUMBER = 7;
		public static final int CARRYINGCAPACITYMIN_FIELD_NUMBER = 6;
		public static final int CARTYPE_FIELD_NUMBER = 5;
		public static final int CITY_FIELD_NUMBER = 11;
		public static final int CURRENTLOC_FIELD_NUMBER = 2;
		public static final int CURRENTPAGE_FIELD_NUMBER = 1;
		public static final int ENDADDRESS_FIELD_NUMBER = 4;
		public static final int LENGTHMAX_FIELD_NUMBER = 9;
		public static final int LENGTHMIN_FIELD_NUMBER = 8;
		public static final int LENGTH_FIELD_NUMBER = 14;
		public static final int PROVINCE_FIELD_NUMBER = 10;
		public static final int STARTADDRESS_FIELD_NUMBER = 3;
		public static final int TRANSPORTERTYPE_FIELD_NUMBER = 13;
		public static final int VEHICLETYPE_FIELD_NUMBER = 16;
		private static final SearchTransporterReq defaultInstance;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;
		private int bitField0_;
		private int currentPage_;
		private List<Pair> length_;
		private List<Pair> capactiy_;
		private LazyStringList vehicleType_;
		private final UnknownFieldSet unknownFields;
		private Location currentLoc_;
		private Object startAddress_;
		private Object endAddress_;
		private Object carType_;
		private Object carryingCapacityMin_;
		private Object carryingCapacityMax_;
		private Object lengthMin_;
		private Object lengthMax_;
		private Object province_;
		private Object city_;
		private Object address_;
		private int transporterType_;

		SearchTransporterReq(
				final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
			this.initFields();
			int mutable_bitField0_ = 0;
			final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					final int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						continue;
					}
					case 8: {
						this.bitField0_ |= 0x1;
						this.currentPage_ = input.readInt32();
						continue;
					}
					case 18: {
						Location.Builder subBuilder = null;
						if ((this.bitField0_ & 0x2) == 0x2) {
							subBuilder = this.currentLoc_.toBuilder();
						}
						this.currentLoc_ = input.readMessage(
								Location.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(this.currentLoc_);
							this.currentLoc_ = subBuilder.buildPartial();
						}
						this.bitField0_ |= 0x2;
						continue;
					}
					case 26: {
						this.bitField0_ |= 0x4;
						this.startAddress_ = input.readBytes();
						continue;
					}
					case 34: {
						this.bitField0_ |= 0x8;
						this.endAddress_ = input.readBytes();
						continue;
					}
					case 42: {
						this.bitField0_ |= 0x10;
						this.carType_ = input.readBytes();
						continue;
					}
					case 50: {
						this.bitField0_ |= 0x20;
						this.carryingCapacityMin_ = input.readBytes();
						continue;
					}
					case 58: {
						this.bitField0_ |= 0x40;
						this.carryingCapacityMax_ = input.readBytes();
						continue;
					}
					case 66: {
						this.bitField0_ |= 0x80;
						this.lengthMin_ = input.readBytes();
						continue;
					}
					case 74: {
						this.bitField0_ |= 0x100;
						this.lengthMax_ = input.readBytes();
						continue;
					}
					case 82: {
						this.bitField0_ |= 0x200;
						this.province_ = input.readBytes();
						continue;
					}
					case 90: {
						this.bitField0_ |= 0x400;
						this.city_ = input.readBytes();
						continue;
					}
					case 98: {
						this.bitField0_ |= 0x800;
						this.address_ = input.readBytes();
						continue;
					}
					case 104: {
						this.bitField0_ |= 0x1000;
						this.transporterType_ = input.readInt32();
						continue;
					}
					case 114: {
						if ((mutable_bitField0_ & 0x2000) != 0x2000) {
							this.length_ = new ArrayList<Pair>();
							mutable_bitField0_ |= 0x2000;
						}
						this.length_.add(input.readMessage(Pair.PARSER,
								extensionRegistry));
						continue;
					}
					case 122: {
						if ((mutable_bitField0_ & 0x4000) != 0x4000) {
							this.capactiy_ = new ArrayList<Pair>();
							mutable_bitField0_ |= 0x4000;
						}
						this.capactiy_.add(input.readMessage(Pair.PARSER,
								extensionRegistry));
						continue;
					}
					case 130: {
						if ((mutable_bitField0_ & 0x8000) != 0x8000) {
							this.vehicleType_ = new LazyStringArrayList();
							mutable_bitField0_ |= 0x8000;
						}
						this.vehicleType_.add(input.readBytes());
						continue;
					}
					default: {
						if (this.parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							continue;
						}
						done = true;
						continue;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e2) {
				throw new InvalidProtocolBufferException(e2.getMessage())
						.setUnfinishedMessage(this);
			} finally {
				if ((mutable_bitField0_ & 0x2000) == 0x2000) {
					this.length_ = Collections.unmodifiableList(this.length_);
				}
				if ((mutable_bitField0_ & 0x4000) == 0x4000) {
					this.capactiy_ = Collections
							.unmodifiableList(this.capactiy_);
				}
				if ((mutable_bitField0_ & 0x8000) == 0x8000) {
					this.vehicleType_ = new UnmodifiableLazyStringList(
							this.vehicleType_);
				}
				this.unknownFields = unknownFields.build();
				this.makeExtensionsImmutable();
			}
		}

		private SearchTransporterReq(
				final GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
			this.unknownFields = builder.getUnknownFields();
		}

		private SearchTransporterReq(final boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static SearchTransporterReq getDefaultInstance() {
			return SearchTransporterReq.defaultInstance;
		}

		public static final Descriptor getDescriptor() {
			return SearchRequest.descriptor;
		}

		private void initFields() {
			this.currentPage_ = 0;
			this.currentLoc_ = Location.getDefaultInstance();
			this.startAddress_ = "";
			this.endAddress_ = "";
			this.carType_ = "";
			this.carryingCapacityMin_ = "";
			this.carryingCapacityMax_ = "";
			this.lengthMin_ = "";
			this.lengthMax_ = "";
			this.province_ = "";
			this.city_ = "";
			this.address_ = "";
			this.transporterType_ = 0;
			this.length_ = Collections.emptyList();
			this.capactiy_ = Collections.emptyList();
			this.vehicleType_ = LazyStringArrayList.EMPTY;
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(
				final SearchTransporterReq prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public static SearchTransporterReq parseDelimitedFrom(
				final InputStream input) throws IOException {
			return SearchTransporterReq.PARSER.parseDelimitedFrom(input);
		}

		public static SearchTransporterReq parseDelimitedFrom(
				final InputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return SearchTransporterReq.PARSER.parseDelimitedFrom(input,
					extensionRegistry);
		}

		public static SearchTransporterReq parseFrom(
				final ByteString data) throws InvalidProtocolBufferException {
			return SearchTransporterReq.PARSER.parseFrom(data);
		}

		public static SearchTransporterReq parseFrom(
				final ByteString data,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return SearchTransporterReq.PARSER.parseFrom(data, extensionRegistry);
		}

		public static SearchTransporterReq parseFrom(
				final CodedInputStream input) throws IOException {
			return SearchTransporterReq.PARSER.parseFrom(input);
		}

		public static SearchTransporterReq parseFrom(
				final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return SearchTransporterReq.PARSER.parseFrom(input, extensionRegistry);
		}

		public static SearchTransporterReq parseFrom(
				final InputStream input) throws IOException {
			return SearchTransporterReq.PARSER.parseFrom(input);
		}

		public static SearchTransporterReq parseFrom(
				final InputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return SearchTransporterReq.PARSER.parseFrom(input, extensionRegistry);
		}

		public static SearchTransporterReq parseFrom(
				final byte[] data) throws InvalidProtocolBufferException {
			return SearchTransporterReq.PARSER.parseFrom(data);
		}

		public static SearchTransporterReq parseFrom(
				final byte[] data,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return SearchTransporterReq.PARSER.parseFrom(data, extensionRegistry);
		}

		@Override
		public final String getAddress() {
			final Object ref = this.address_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.address_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getAddressBytes() {
			final Object ref = this.address_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.address_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final Pair getCapactiy(final int index) {
			return this.capactiy_.get(index);
		}

		@Override
		public final int getCapactiyCount() {
			return this.capactiy_.size();
		}

		@Override
		public final List<Pair> getCapactiyList() {
			return this.capactiy_;
		}

		@Override
		public final PairOrBuilder getCapactiyOrBuilder(
				final int index) {
			return this.capactiy_.get(index);
		}

		@Override
		public final List<? extends PairOrBuilder> getCapactiyOrBuilderList() {
			return this.capactiy_;
		}

		@Override
		public final String getCarType() {
			final Object ref = this.carType_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.carType_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getCarTypeBytes() {
			final Object ref = this.carType_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.carType_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final String getCarryingCapacityMax() {
			final Object ref = this.carryingCapacityMax_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.carryingCapacityMax_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getCarryingCapacityMaxBytes() {
			final Object ref = this.carryingCapacityMax_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.carryingCapacityMax_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final String getCarryingCapacityMin() {
			final Object ref = this.carryingCapacityMin_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.carryingCapacityMin_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getCarryingCapacityMinBytes() {
			final Object ref = this.carryingCapacityMin_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.carryingCapacityMin_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final String getCity() {
			final Object ref = this.city_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.city_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getCityBytes() {
			final Object ref = this.city_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.city_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final Location getCurrentLoc() {
			return this.currentLoc_;
		}

		@Override
		public final LocationOrBuilder getCurrentLocOrBuilder() {
			return this.currentLoc_;
		}

		@Override
		public final int getCurrentPage() {
			return this.currentPage_;
		}

		@Override
		public final SearchTransporterReq getDefaultInstanceForType() {
			return SearchTransporterReq.defaultInstance;
		}

		@Override
		public final String getEndAddress() {
			final Object ref = this.endAddress_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.endAddress_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getEndAddressBytes() {
			final Object ref = this.endAddress_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.endAddress_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final Pair getLength(final int index) {
			return this.length_.get(index);
		}

		@Override
		public final int getLengthCount() {
			return this.length_.size();
		}

		@Override
		public final List<Pair> getLengthList() {
			return this.length_;
		}

		@Override
		public final String getLengthMax() {
			final Object ref = this.lengthMax_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.lengthMax_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getLengthMaxBytes() {
			final Object ref = this.lengthMax_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.lengthMax_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final String getLengthMin() {
			final Object ref = this.lengthMin_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.lengthMin_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getLengthMinBytes() {
			final Object ref = this.lengthMin_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.lengthMin_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final PairOrBuilder getLengthOrBuilder(final int index) {
			return this.length_.get(index);
		}

		@Override
		public final List<? extends PairOrBuilder> getLengthOrBuilderList() {
			return this.length_;
		}

		@Override
		public final Parser<SearchTransporterReq> getParserForType() {
			return SearchTransporterReq.PARSER;
		}

		@Override
		public final String getProvince() {
			final Object ref = this.province_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.province_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getProvinceBytes() {
			final Object ref = this.province_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.province_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 0x1) {
				size += CodedOutputStream.computeInt32Size(1,
						this.currentPage_);
			}
			if ((this.bitField0_ & 0x2) == 0x2) {
				size += CodedOutputStream.computeMessageSize(2,
						this.currentLoc_);
			}
			if ((this.bitField0_ & 0x4) == 0x4) {
				size += CodedOutputStream.computeBytesSize(3,
						this.getStartAddressBytes());
			}
			if ((this.bitField0_ & 0x8) == 0x8) {
				size += CodedOutputStream.computeBytesSize(4,
						this.getEndAddressBytes());
			}
			if ((this.bitField0_ & 0x10) == 0x10) {
				size += CodedOutputStream.computeBytesSize(5,
						this.getCarTypeBytes());
			}
			if ((this.bitField0_ & 0x20) == 0x20) {
				size += CodedOutputStream.computeBytesSize(6,
						this.getCarryingCapacityMinBytes());
			}
			if ((this.bitField0_ & 0x40) == 0x40) {
				size += CodedOutputStream.computeBytesSize(7,
						this.getCarryingCapacityMaxBytes());
			}
			if ((this.bitField0_ & 0x80) == 0x80) {
				size += CodedOutputStream.computeBytesSize(8,
						this.getLengthMinBytes());
			}
			if ((this.bitField0_ & 0x100) == 0x100) {
				size += CodedOutputStream.computeBytesSize(9,
						this.getLengthMaxBytes());
			}
			if ((this.bitField0_ & 0x200) == 0x200) {
				size += CodedOutputStream.computeBytesSize(10,
						this.getProvinceBytes());
			}
			if ((this.bitField0_ & 0x400) == 0x400) {
				size += CodedOutputStream.computeBytesSize(11,
						this.getCityBytes());
			}
			if ((this.bitField0_ & 0x800) == 0x800) {
				size += CodedOutputStream.computeBytesSize(12,
						this.getAddressBytes());
			}
			if ((this.bitField0_ & 0x1000) == 0x1000) {
				size += CodedOutputStream.computeInt32Size(13,
						this.transporterType_);
			}
			for (int i = 0; i < this.length_.size(); ++i) {
				size += CodedOutputStream.computeMessageSize(14,
						this.length_.get(i));
			}
			for (int i = 0; i < this.capactiy_.size(); ++i) {
				size += CodedOutputStream.computeMessageSize(15,
						this.capactiy_.get(i));
			}
			int dataSize = 0;
			for (int i = 0; i < this.vehicleType_.size(); ++i) {
				dataSize += CodedOutputStream
						.computeBytesSizeNoTag(this.vehicleType_
								.getByteString(i));
			}
			size += dataSize;
			size += 2 * this.getVehicleTypeList().size();
			size += this.getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		@Override
		public final String getStartAddress() {
			final Object ref = this.startAddress_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.startAddress_ = s;
			}
			return s;
		}

		@Override
		public final ByteString getStartAddressBytes() {
			final Object ref = this.startAddress_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.startAddress_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public final int getTransporterType() {
			return this.transporterType_;
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		@Override
		public final String getVehicleType(final int index) {
			return this.vehicleType_.get(index);
		}

		@Override
		public final ByteString getVehicleTypeBytes(
				final int index) {
			return this.vehicleType_.getByteString(index);
		}

		@Override
		public final int getVehicleTypeCount() {
			return this.vehicleType_.size();
		}

		@Override
		public final List<String> getVehicleTypeList() {
			return this.vehicleType_;
		}

		@Override
		public final boolean hasAddress() {
			return (this.bitField0_ & 0x800) == 0x800;
		}

		@Override
		public final boolean hasCarType() {
			return (this.bitField0_ & 0x10) == 0x10;
		}

		@Override
		public final boolean hasCarryingCapacityMax() {
			return (this.bitField0_ & 0x40) == 0x40;
		}

		@Override
		public final boolean hasCarryingCapacityMin() {
			return (this.bitField0_ & 0x20) == 0x20;
		}

		@Override
		public final boolean hasCity() {
			return (this.bitField0_ & 0x400) == 0x400;
		}

		@Override
		public final boolean hasCurrentLoc() {
			return (this.bitField0_ & 0x2) == 0x2;
		}

		@Override
		public final boolean hasCurrentPage() {
			return (this.bitField0_ & 0x1) == 0x1;
		}

		@Override
		public final boolean hasEndAddress() {
			return (this.bitField0_ & 0x8) == 0x8;
		}

		@Override
		public final boolean hasLengthMax() {
			return (this.bitField0_ & 0x100) == 0x100;
		}

		@Override
		public final boolean hasLengthMin() {
			return (this.bitField0_ & 0x80) == 0x80;
		}

		@Override
		public final boolean hasProvince() {
			return (this.bitField0_ & 0x200) == 0x200;
		}

		@Override
		public final boolean hasStartAddress() {
			return (this.bitField0_ & 0x4) == 0x4;
		}

		@Override
		public final boolean hasTransporterType() {
			return (this.bitField0_ & 0x1000) == 0x1000;
		}

		@Override
		protected final FieldAccessorTable internalGetFieldAccessorTable() {
			return SearchRequest.fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							SearchTransporterReq.class, Builder.class);
		}

		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			if (!this.hasCurrentPage()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			for (int i = 0; i < this.getLengthCount(); ++i) {
				if (!this.getLength(i).isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				}
			}
			for (int i = 0; i < this.getCapactiyCount(); ++i) {
				if (!this.getCapactiy(i).isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				}
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public final Builder newBuilderForType() {
			return newBuilder();
		}

		@Override
		protected final Builder newBuilderForType(
				final BuilderParent parent) {
			return new Builder(parent);
		}

		@Override
		public final Builder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected final Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		@Override
		public final void writeTo(final CodedOutputStream output)
				throws IOException {
			this.getSerializedSize();
			if ((this.bitField0_ & 0x1) == 0x1) {
				output.writeInt32(1, this.currentPage_);
			}
			if ((this.bitField0_ & 0x2) == 0x2) {
				output.writeMessage(2, this.currentLoc_);
			}
			if ((this.bitField0_ & 0x4) == 0x4) {
				output.writeBytes(3, this.getStartAddressBytes());
			}
			if ((this.bitField0_ & 0x8) == 0x8) {
				output.writeBytes(4, this.getEndAddressBytes());
			}
			if ((this.bitField0_ & 0x10) == 0x10) {
				output.writeBytes(5, this.getCarTypeBytes());
			}
			if ((this.bitField0_ & 0x20) == 0x20) {
				output.writeBytes(6, this.getCarryingCapacityMinBytes());
			}
			if ((this.bitField0_ & 0x40) == 0x40) {
				output.writeBytes(7, this.getCarryingCapacityMaxBytes());
			}
			if ((this.bitField0_ & 0x80) == 0x80) {
				output.writeBytes(8, this.getLengthMinBytes());
			}
			if ((this.bitField0_ & 0x100) == 0x100) {
				output.writeBytes(9, this.getLengthMaxBytes());
			}
			if ((this.bitField0_ & 0x200) == 0x200) {
				output.writeBytes(10, this.getProvinceBytes());
			}
			if ((this.bitField0_ & 0x400) == 0x400) {
				output.writeBytes(11, this.getCityBytes());
			}
			if ((this.bitField0_ & 0x800) == 0x800) {
				output.writeBytes(12, this.getAddressBytes());
			}
			if ((this.bitField0_ & 0x1000) == 0x1000) {
				output.writeInt32(13, this.transporterType_);
			}
			for (int i = 0; i < this.length_.size(); ++i) {
				output.writeMessage(14, this.length_.get(i));
			}
			for (int i = 0; i < this.capactiy_.size(); ++i) {
				output.writeMessage(15, this.capactiy_.get(i));
			}
			for (int i = 0; i < this.vehicleType_.size(); ++i) {
				output.writeBytes(16, this.vehicleType_.getByteString(i));
			}
			this.getUnknownFields().writeTo(output);
		}

		static {
			defaultInstance = new SearchTransporterReq(true);
			SearchTransporterReq.defaultInstance.initFields();
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder> implements
				SearchTransporterReqOrBuilder {
			private int bitField0_;
			private RepeatedFieldBuilder<Pair, Pair.Builder, PairOrBuilder> capactiyBuilder_;
			private SingleFieldBuilder<Location, Location.Builder, LocationOrBuilder> currentLocBuilder_;
			private int currentPage_;
			private RepeatedFieldBuilder<Pair, Pair.Builder, PairOrBuilder> lengthBuilder_;
			private int transporterType_;
			private Object address_;
			private List<Pair> capactiy_;
			private Location currentLoc_;
			private Object startAddress_;
			private Object endAddress_;
			private Object carType_;
			private Object carryingCapacityMin_;
			private Object carryingCapacityMax_;
			private Object lengthMin_;
			private Object lengthMax_;
			private Object province_;
			private Object city_;
			private List<Pair> length_;
			private LazyStringList vehicleType_;

			private static Builder create() {
				return new Builder();
			}

			private void ensureCapactiyIsMutable() {
				if ((this.bitField0_ & 0x4000) != 0x4000) {
					this.capactiy_ = new ArrayList<Pair>(this.capactiy_);
					this.bitField0_ |= 0x4000;
				}
			}

			private void ensureLengthIsMutable() {
				if ((this.bitField0_ & 0x2000) != 0x2000) {
					this.length_ = new ArrayList<Pair>(this.length_);
					this.bitField0_ |= 0x2000;
				}
			}

			private void ensureVehicleTypeIsMutable() {
				if ((this.bitField0_ & 0x8000) != 0x8000) {
					this.vehicleType_ = new LazyStringArrayList(
							this.vehicleType_);
					this.bitField0_ |= 0x8000;
				}
			}

			private RepeatedFieldBuilder<Pair, Pair.Builder, PairOrBuilder> getCapactiyFieldBuilder() {
				if (this.capactiyBuilder_ == null) {
					this.capactiyBuilder_ = new RepeatedFieldBuilder<Pair, Pair.Builder, PairOrBuilder>(
							this.capactiy_, (this.bitField0_ & 0x4000) == 0x4000,
							this.getParentForChildren(), this.isClean());
					this.capactiy_ = null;
				}
				return this.capactiyBuilder_;
			}

			private SingleFieldBuilder<Location, Location.Builder, LocationOrBuilder> getCurrentLocFieldBuilder() {
				if (this.currentLocBuilder_ == null) {
					this.currentLocBuilder_ = new SingleFieldBuilder<Location, Location.Builder, LocationOrBuilder>(
							this.currentLoc_, this.getParentForChildren(),
							this.isClean());
					this.currentLoc_ = null;
				}
				return this.currentLocBuilder_;
			}

			public static final Descriptor getDescriptor() {
				return SearchRequest.descriptor;
			}

			private RepeatedFieldBuilder<Pair, Pair.Builder, PairOrBuilder> getLengthFieldBuilder() {
				if (this.lengthBuilder_ == null) {
					this.lengthBuilder_ = new RepeatedFieldBuilder<Pair, Pair.Builder, PairOrBuilder>(
							this.length_, (this.bitField0_ & 0x2000) == 0x2000,
							this.getParentForChildren(), this.isClean());
					this.length_ = null;
				}
				return this.lengthBuilder_;
			}

			private void maybeForceBuilderInitialization() {
				if (SearchTransporterReq.alwaysUseFieldBuilders) {
					this.getCurrentLocFieldBuilder();
					this.getLengthFieldBuilder();
					this.getCapactiyFieldBuilder();
				}
			}

			public final Builder addAllCapactiy(
					final Iterable<? extends Pair> values) {
				if (this.capactiyBuilder_ == null) {
					this.ensureCapactiyIsMutable();
					Builder.addAll(values, this.capactiy_);
					this.onChanged();
				} else {
					this.capactiyBuilder_.addAllMessages(values);
				}
				return this;
			}

			public final Builder addAllLength(
					final Iterable<? extends Pair> values) {
				if (this.lengthBuilder_ == null) {
					this.ensureLengthIsMutable();
					Builder.addAll(values, this.length_);
					this.onChanged();
				} else {
					this.lengthBuilder_.addAllMessages(values);
				}
				return this;
			}

			public final Builder addAllVehicleType(
					final Iterable<String> values) {
				this.ensureVehicleTypeIsMutable();
				Builder.addAll(values, this.vehicleType_);
				this.onChanged();
				return this;
			}

			public final Builder addCapactiy(final int index,
					final Pair.Builder builderForValue) {
				if (this.capactiyBuilder_ == null) {
					this.ensureCapactiyIsMutable();
					this.capactiy_.add(index, builderForValue.build());
					this.onChanged();
				} else {
					this.capactiyBuilder_.addMessage(index,
							builderForValue.build());
				}
				return this;
			}

			public final Builder addCapactiy(final int index,
					final Pair value) {
				if (this.capactiyBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.ensureCapactiyIsMutable();
					this.capactiy_.add(index, value);
					this.onChanged();
				} else {
					this.capactiyBuilder_.addMessage(index, value);
				}
				return this;
			}

			public final Builder addCapactiy(
					final Pair.Builder builderForValue) {
				if (this.capactiyBuilder_ == null) {
					this.ensureCapactiyIsMutable();
					this.capactiy_.add(builderForValue.build());
					this.onChanged();
				} else {
					this.capactiyBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public final Builder addCapactiy(final Pair value) {
				if (this.capactiyBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.ensureCapactiyIsMutable();
					this.capactiy_.add(value);
					this.onChanged();
				} else {
					this.capactiyBuilder_.addMessage(value);
				}
				return this;
			}

			public final Pair.Builder addCapactiyBuilder() {
				return this.getCapactiyFieldBuilder().addBuilder(
						Pair.getDefaultInstance());
			}

			public final Pair.Builder addCapactiyBuilder(
					final int index) {
				return this.getCapactiyFieldBuilder().addBuilder(index,
						Pair.getDefaultInstance());
			}

			public final Builder addLength(final int index,
					final Pair.Builder builderForValue) {
				if (this.lengthBuilder_ == null) {
					this.ensureLengthIsMutable();
					this.length_.add(index, builderForValue.build());
					this.onChanged();
				} else {
					this.lengthBuilder_.addMessage(index,
							builderForValue.build());
				}
				return this;
			}

			public final Builder addLength(final int index,
					final Pair value) {
				if (this.lengthBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.ensureLengthIsMutable();
					this.length_.add(index, value);
					this.onChanged();
				} else {
					this.lengthBuilder_.addMessage(index, value);
				}
				return this;
			}

			public final Builder addLength(final Pair.Builder builderForValue) {
				if (this.lengthBuilder_ == null) {
					this.ensureLengthIsMutable();
					this.length_.add(builderForValue.build());
					this.onChanged();
				} else {
					this.lengthBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public final Builder addLength(final Pair value) {
				if (this.lengthBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.ensureLengthIsMutable();
					this.length_.add(value);
					this.onChanged();
				} else {
					this.lengthBuilder_.addMessage(value);
				}
				return this;
			}

			public final Pair.Builder addLengthBuilder() {
				return this.getLengthFieldBuilder().addBuilder(
						Pair.getDefaultInstance());
			}

			public final Pair.Builder addLengthBuilder(
					final int index) {
				return this.getLengthFieldBuilder().addBuilder(index,
						Pair.getDefaultInstance());
			}

			public final Builder addVehicleType(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.ensureVehicleTypeIsMutable();
				this.vehicleType_.add(value);
				this.onChanged();
				return this;
			}

			public final Builder addVehicleTypeBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.ensureVehicleTypeIsMutable();
				this.vehicleType_.add(value);
				this.onChanged();
				return this;
			}

			@Override
			public final SearchTransporterReq build() {
				final SearchTransporterReq result = this.buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public final SearchTransporterReq buildPartial() {
				final SearchTransporterReq result = new SearchTransporterReq(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 0x1) {
					to_bitField0_ |= 0x1;
				}
				result.currentPage_ = this.currentPage_;
				if ((from_bitField0_ & 0x2) == 0x2) {
					to_bitField0_ |= 0x2;
				}
				if (this.currentLocBuilder_ == null) {
					result.currentLoc_ = this.currentLoc_;
				} else {
					result.currentLoc_ = this.currentLocBuilder_.build();
				}
				if ((from_bitField0_ & 0x4) == 0x4) {
					to_bitField0_ |= 0x4;
				}
				result.startAddress_ = this.startAddress_;
				if ((from_bitField0_ & 0x8) == 0x8) {
					to_bitField0_ |= 0x8;
				}
				result.endAddress_ = this.endAddress_;
				if ((from_bitField0_ & 0x10) == 0x10) {
					to_bitField0_ |= 0x10;
				}
				result.carType_ = this.carType_;
				if ((from_bitField0_ & 0x20) == 0x20) {
					to_bitField0_ |= 0x20;
				}
				result.carryingCapacityMin_ = this.carryingCapacityMin_;
				if ((from_bitField0_ & 0x40) == 0x40) {
					to_bitField0_ |= 0x40;
				}
				result.carryingCapacityMax_ = this.carryingCapacityMax_;
				if ((from_bitField0_ & 0x80) == 0x80) {
					to_bitField0_ |= 0x80;
				}
				result.lengthMin_ = this.lengthMin_;
				if ((from_bitField0_ & 0x100) == 0x100) {
					to_bitField0_ |= 0x100;
				}
				result.lengthMax_ = this.lengthMax_;
				if ((from_bitField0_ & 0x200) == 0x200) {
					to_bitField0_ |= 0x200;
				}
				result.province_ = this.province_;
				if ((from_bitField0_ & 0x400) == 0x400) {
					to_bitField0_ |= 0x400;
				}
				result.city_ = this.city_;
				if ((from_bitField0_ & 0x800) == 0x800) {
					to_bitField0_ |= 0x800;
				}
				result.address_ = this.address_;
				if ((from_bitField0_ & 0x1000) == 0x1000) {
					to_bitField0_ |= 0x1000;
				}
				result.transporterType_ = this.transporterType_;
				if (this.lengthBuilder_ == null) {
					if ((this.bitField0_ & 0x2000) == 0x2000) {
						this.length_ = Collections
								.unmodifiableList(this.length_);
						this.bitField0_ &= 0xFFFFDFFF;
					}
					result.length_ = this.length_;
				} else {
					result.length_ = this.lengthBuilder_.build();
				}
				if (this.capactiyBuilder_ == null) {
					if ((this.bitField0_ & 0x4000) == 0x4000) {
						this.capactiy_ = Collections
								.unmodifiableList(this.capactiy_);
						this.bitField0_ &= 0xFFFFBFFF;
					}
					result.capactiy_ = this.capactiy_;
				} else {
					result.capactiy_ = this.capactiyBuilder_.build();
				}
				if ((this.bitField0_ & 0x8000) == 0x8000) {
					this.vehicleType_ = new UnmodifiableLazyStringList(
							this.vehicleType_);
					this.bitField0_ &= 0xFFFF7FFF;
				}
				result.vehicleType_ = this.vehicleType_;
				result.bitField0_ = to_bitField0_;
				this.onBuilt();
				return result;
			}

			@Override
			public final Builder clear() {
				super.clear();
				this.currentPage_ = 0;
				this.bitField0_ &= 0xFFFFFFFE;
				if (this.currentLocBuilder_ == null) {
					this.currentLoc_ = Location.getDefaultInstance();
				} else {
					this.currentLocBuilder_.clear();
				}
				this.bitField0_ &= 0xFFFFFFFD;
				this.startAddress_ = "";
				this.bitField0_ &= 0xFFFFFFFB;
				this.endAddress_ = "";
				this.bitField0_ &= 0xFFFFFFF7;
				this.carType_ = "";
				this.bitField0_ &= 0xFFFFFFEF;
				this.carryingCapacityMin_ = "";
				this.bitField0_ &= 0xFFFFFFDF;
				this.carryingCapacityMax_ = "";
				this.bitField0_ &= 0xFFFFFFBF;
				this.lengthMin_ = "";
				this.bitField0_ &= 0xFFFFFF7F;
				this.lengthMax_ = "";
				this.bitField0_ &= 0xFFFFFEFF;
				this.province_ = "";
				this.bitField0_ &= 0xFFFFFDFF;
				this.city_ = "";
				this.bitField0_ &= 0xFFFFFBFF;
				this.address_ = "";
				this.bitField0_ &= 0xFFFFF7FF;
				this.transporterType_ = 0;
				this.bitField0_ &= 0xFFFFEFFF;
				if (this.lengthBuilder_ == null) {
					this.length_ = Collections.emptyList();
					this.bitField0_ &= 0xFFFFDFFF;
				} else {
					this.lengthBuilder_.clear();
				}
				if (this.capactiyBuilder_ == null) {
					this.capactiy_ = Collections.emptyList();
					this.bitField0_ &= 0xFFFFBFFF;
				} else {
					this.capactiyBuilder_.clear();
				}
				this.vehicleType_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= 0xFFFF7FFF;
				return this;
			}

			public final Builder clearAddress() {
				this.bitField0_ &= 0xFFFFF7FF;
				this.address_ = getDefaultInstance().getAddress();
				this.onChanged();
				return this;
			}

			public final Builder clearCapactiy() {
				if (this.capactiyBuilder_ == null) {
					this.capactiy_ = Collections.emptyList();
					this.bitField0_ &= 0xFFFFBFFF;
					this.onChanged();
				} else {
					this.capactiyBuilder_.clear();
				}
				return this;
			}

			public final Builder clearCarType() {
				this.bitField0_ &= 0xFFFFFFEF;
				this.carType_ = getDefaultInstance().getCarType();
				this.onChanged();
				return this;
			}

			public final Builder clearCarryingCapacityMax() {
				this.bitField0_ &= 0xFFFFFFBF;
				this.carryingCapacityMax_ = getDefaultInstance()
						.getCarryingCapacityMax();
				this.onChanged();
				return this;
			}

			public final Builder clearCarryingCapacityMin() {
				this.bitField0_ &= 0xFFFFFFDF;
				this.carryingCapacityMin_ = getDefaultInstance()
						.getCarryingCapacityMin();
				this.onChanged();
				return this;
			}

			public final Builder clearCity() {
				this.bitField0_ &= 0xFFFFFBFF;
				this.city_ = getDefaultInstance().getCity();
				this.onChanged();
				return this;
			}

			public final Builder clearCurrentLoc() {
				if (this.currentLocBuilder_ == null) {
					this.currentLoc_ = Location.getDefaultInstance();
					this.onChanged();
				} else {
					this.currentLocBuilder_.clear();
				}
				this.bitField0_ &= 0xFFFFFFFD;
				return this;
			}

			public final Builder clearCurrentPage() {
				this.bitField0_ &= 0xFFFFFFFE;
				this.currentPage_ = 0;
				this.onChanged();
				return this;
			}

			public final Builder clearEndAddress() {
				this.bitField0_ &= 0xFFFFFFF7;
				this.endAddress_ = getDefaultInstance().getEndAddress();
				this.onChanged();
				return this;
			}

			public final Builder clearLength() {
				if (this.lengthBuilder_ == null) {
					this.length_ = Collections.emptyList();
					this.bitField0_ &= 0xFFFFDFFF;
					this.onChanged();
				} else {
					this.lengthBuilder_.clear();
				}
				return this;
			}

			public final Builder clearLengthMax() {
				this.bitField0_ &= 0xFFFFFEFF;
				this.lengthMax_ = getDefaultInstance().getLengthMax();
				this.onChanged();
				return this;
			}

			public final Builder clearLengthMin() {
				this.bitField0_ &= 0xFFFFFF7F;
				this.lengthMin_ = getDefaultInstance().getLengthMin();
				this.onChanged();
				return this;
			}

			public final Builder clearProvince() {
				this.bitField0_ &= 0xFFFFFDFF;
				this.province_ = getDefaultInstance().getProvince();
				this.onChanged();
				return this;
			}

			public final Builder clearStartAddress() {
				this.bitField0_ &= 0xFFFFFFFB;
				this.startAddress_ = getDefaultInstance().getStartAddress();
				this.onChanged();
				return this;
			}

			public final Builder clearTransporterType() {
				this.bitField0_ &= 0xFFFFEFFF;
				this.transporterType_ = 0;
				this.onChanged();
				return this;
			}

			public final Builder clearVehicleType() {
				this.vehicleType_ = LazyStringArrayList.EMPTY;
				this.bitField0_ &= 0xFFFF7FFF;
				this.onChanged();
				return this;
			}

			@Override
			public final Builder clone() {
				return create().mergeFrom(this.buildPartial());
			}

			@Override
			public final String getAddress() {
				final Object ref = this.address_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.address_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getAddressBytes() {
				final Object ref = this.address_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.address_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final Pair getCapactiy(final int index) {
				if (this.capactiyBuilder_ == null) {
					return this.capactiy_.get(index);
				}
				return this.capactiyBuilder_.getMessage(index);
			}

			public final Pair.Builder getCapactiyBuilder(
					final int index) {
				return this.getCapactiyFieldBuilder().getBuilder(index);
			}

			public final List<Pair.Builder> getCapactiyBuilderList() {
				return this.getCapactiyFieldBuilder().getBuilderList();
			}

			@Override
			public final int getCapactiyCount() {
				if (this.capactiyBuilder_ == null) {
					return this.capactiy_.size();
				}
				return this.capactiyBuilder_.getCount();
			}

			@Override
			public final List<Pair> getCapactiyList() {
				if (this.capactiyBuilder_ == null) {
					return Collections.unmodifiableList(this.capactiy_);
				}
				return this.capactiyBuilder_.getMessageList();
			}

			@Override
			public final PairOrBuilder getCapactiyOrBuilder(
					final int index) {
				if (this.capactiyBuilder_ == null) {
					return this.capactiy_.get(index);
				}
				return this.capactiyBuilder_.getMessageOrBuilder(index);
			}

			@Override
			public final List<? extends PairOrBuilder> getCapactiyOrBuilderList() {
				if (this.capactiyBuilder_ != null) {
					return this.capactiyBuilder_.getMessageOrBuilderList();
				}
				return Collections.unmodifiableList(this.capactiy_);
			}

			@Override
			public final String getCarType() {
				final Object ref = this.carType_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.carType_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getCarTypeBytes() {
				final Object ref = this.carType_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.carType_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final String getCarryingCapacityMax() {
				final Object ref = this.carryingCapacityMax_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.carryingCapacityMax_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getCarryingCapacityMaxBytes() {
				final Object ref = this.carryingCapacityMax_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.carryingCapacityMax_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final String getCarryingCapacityMin() {
				final Object ref = this.carryingCapacityMin_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.carryingCapacityMin_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getCarryingCapacityMinBytes() {
				final Object ref = this.carryingCapacityMin_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.carryingCapacityMin_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final String getCity() {
				final Object ref = this.city_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.city_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getCityBytes() {
				final Object ref = this.city_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.city_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final Location getCurrentLoc() {
				if (this.currentLocBuilder_ == null) {
					return this.currentLoc_;
				}
				return this.currentLocBuilder_.getMessage();
			}

			public final Location.Builder getCurrentLocBuilder() {
				this.bitField0_ |= 0x2;
				this.onChanged();
				return this.getCurrentLocFieldBuilder().getBuilder();
			}

			@Override
			public final LocationOrBuilder getCurrentLocOrBuilder() {
				if (this.currentLocBuilder_ != null) {
					return this.currentLocBuilder_.getMessageOrBuilder();
				}
				return this.currentLoc_;
			}

			@Override
			public final int getCurrentPage() {
				return this.currentPage_;
			}

			@Override
			public final SearchTransporterReq getDefaultInstanceForType() {
				return SearchTransporterReq.getDefaultInstance();
			}

			@Override
			public final Descriptor getDescriptorForType() {
				return SearchRequest.descriptor;
			}

			@Override
			public final String getEndAddress() {
				final Object ref = this.endAddress_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.endAddress_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getEndAddressBytes() {
				final Object ref = this.endAddress_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.endAddress_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final Pair getLength(final int index) {
				if (this.lengthBuilder_ == null) {
					return this.length_.get(index);
				}
				return this.lengthBuilder_.getMessage(index);
			}

			public final Pair.Builder getLengthBuilder(final int index) {
				return this.getLengthFieldBuilder().getBuilder(index);
			}

			public final List<Pair.Builder> getLengthBuilderList() {
				return this.getLengthFieldBuilder().getBuilderList();
			}

			@Override
			public final int getLengthCount() {
				if (this.lengthBuilder_ == null) {
					return this.length_.size();
				}
				return this.lengthBuilder_.getCount();
			}

			@Override
			public final List<Pair> getLengthList() {
				if (this.lengthBuilder_ == null) {
					return Collections.unmodifiableList(this.length_);
				}
				return this.lengthBuilder_.getMessageList();
			}

			@Override
			public final String getLengthMax() {
				final Object ref = this.lengthMax_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.lengthMax_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getLengthMaxBytes() {
				final Object ref = this.lengthMax_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.lengthMax_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final String getLengthMin() {
				final Object ref = this.lengthMin_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.lengthMin_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getLengthMinBytes() {
				final Object ref = this.lengthMin_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.lengthMin_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final PairOrBuilder getLengthOrBuilder(
					final int index) {
				if (this.lengthBuilder_ == null) {
					return this.length_.get(index);
				}
				return this.lengthBuilder_.getMessageOrBuilder(index);
			}

			@Override
			public final List<? extends PairOrBuilder> getLengthOrBuilderList() {
				if (this.lengthBuilder_ != null) {
					return this.lengthBuilder_.getMessageOrBuilderList();
				}
				return Collections.unmodifiableList(this.length_);
			}

			@Override
			public final String getProvince() {
				final Object ref = this.province_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.province_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getProvinceBytes() {
				final Object ref = this.province_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.province_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final String getStartAddress() {
				final Object ref = this.startAddress_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.startAddress_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public final ByteString getStartAddressBytes() {
				final Object ref = this.startAddress_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.startAddress_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			@Override
			public final int getTransporterType() {
				return this.transporterType_;
			}

			@Override
			public final String getVehicleType(final int index) {
				return this.vehicleType_.get(index);
			}

			@Override
			public final ByteString getVehicleTypeBytes(
					final int index) {
				return this.vehicleType_.getByteString(index);
			}

			@Override
			public final int getVehicleTypeCount() {
				return this.vehicleType_.size();
			}

			@Override
			public final List<String> getVehicleTypeList() {
				return Collections
						.unmodifiableList(this.vehicleType_);
			}

			@Override
			public final boolean hasAddress() {
				return (this.bitField0_ & 0x800) == 0x800;
			}

			@Override
			public final boolean hasCarType() {
				return (this.bitField0_ & 0x10) == 0x10;
			}

			@Override
			public final boolean hasCarryingCapacityMax() {
				return (this.bitField0_ & 0x40) == 0x40;
			}

			@Override
			public final boolean hasCarryingCapacityMin() {
				return (this.bitField0_ & 0x20) == 0x20;
			}

			@Override
			public final boolean hasCity() {
				return (this.bitField0_ & 0x400) == 0x400;
			}

			@Override
			public final boolean hasCurrentLoc() {
				return (this.bitField0_ & 0x2) == 0x2;
			}

			@Override
			public final boolean hasCurrentPage() {
				return (this.bitField0_ & 0x1) == 0x1;
			}

			@Override
			public final boolean hasEndAddress() {
				return (this.bitField0_ & 0x8) == 0x8;
			}

			@Override
			public final boolean hasLengthMax() {
				return (this.bitField0_ & 0x100) == 0x100;
			}

			@Override
			public final boolean hasLengthMin() {
				return (this.bitField0_ & 0x80) == 0x80;
			}

			@Override
			public final boolean hasProvince() {
				return (this.bitField0_ & 0x200) == 0x200;
			}

			@Override
			public final boolean hasStartAddress() {
				return (this.bitField0_ & 0x4) == 0x4;
			}

			@Override
			public final boolean hasTransporterType() {
				return (this.bitField0_ & 0x1000) == 0x1000;
			}

			@Override
			protected final FieldAccessorTable internalGetFieldAccessorTable() {
				return SearchRequest.fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								SearchTransporterReq.class, Builder.class);
			}

			@Override
			public final boolean isInitialized() {
				if (!this.hasCurrentPage()) {
					return false;
				}
				for (int i = 0; i < this.getLengthCount(); ++i) {
					if (!this.getLength(i).isInitialized()) {
						return false;
					}
				}
				for (int i = 0; i < this.getCapactiyCount(); ++i) {
					if (!this.getCapactiy(i).isInitialized()) {
						return false;
					}
				}
				return true;
			}

			public final Builder mergeCurrentLoc(
					final Location value) {
				if (this.currentLocBuilder_ == null) {
					if ((this.bitField0_ & 0x2) == 0x2
							&& this.currentLoc_ != Location.getDefaultInstance()) {
						this.currentLoc_ = Location.newBuilder(
								this.currentLoc_).mergeFrom(value)
								.buildPartial();
					} else {
						this.currentLoc_ = value;
					}
					this.onChanged();
				} else {
					this.currentLocBuilder_.mergeFrom(value);
				}
				this.bitField0_ |= 0x2;
				return this;
			}

			public final Builder mergeFrom(
					final SearchTransporterReq other) {
				if (other == SearchTransporterReq.getDefaultInstance()) {
					return this;
				}
				if (other.hasCurrentPage()) {
					this.setCurrentPage(other.getCurrentPage());
				}
				if (other.hasCurrentLoc()) {
					this.mergeCurrentLoc(other.getCurrentLoc());
				}
				if (other.hasStartAddress()) {
					this.bitField0_ |= 0x4;
					this.startAddress_ = other.startAddress_;
					this.onChanged();
				}
				if (other.hasEndAddress()) {
					this.bitField0_ |= 0x8;
					this.endAddress_ = other.endAddress_;
					this.onChanged();
				}
				if (other.hasCarType()) {
					this.bitField0_ |= 0x10;
					this.carType_ = other.carType_;
					this.onChanged();
				}
				if (other.hasCarryingCapacityMin()) {
					this.bitField0_ |= 0x20;
					this.carryingCapacityMin_ = other.carryingCapacityMin_;
					this.onChanged();
				}
				if (other.hasCarryingCapacityMax()) {
					this.bitField0_ |= 0x40;
					this.carryingCapacityMax_ = other.carryingCapacityMax_;
					this.onChanged();
				}
				if (other.hasLengthMin()) {
					this.bitField0_ |= 0x80;
					this.lengthMin_ = other.lengthMin_;
					this.onChanged();
				}
				if (other.hasLengthMax()) {
					this.bitField0_ |= 0x100;
					this.lengthMax_ = other.lengthMax_;
					this.onChanged();
				}
				if (other.hasProvince()) {
					this.bitField0_ |= 0x200;
					this.province_ = other.province_;
					this.onChanged();
				}
				if (other.hasCity()) {
					this.bitField0_ |= 0x400;
					this.city_ = other.city_;
					this.onChanged();
				}
				if (other.hasAddress()) {
					this.bitField0_ |= 0x800;
					this.address_ = other.address_;
					this.onChanged();
				}
				if (other.hasTransporterType()) {
					this.setTransporterType(other.getTransporterType());
				}
				if (this.lengthBuilder_ == null) {
					if (!other.length_.isEmpty()) {
						if (this.length_.isEmpty()) {
							this.length_ = other.length_;
							this.bitField0_ &= 0xFFFFDFFF;
						} else {
							this.ensureLengthIsMutable();
							this.length_.addAll(other.length_);
						}
						this.onChanged();
					}
				} else if (!other.length_.isEmpty()) {
					if (this.lengthBuilder_.isEmpty()) {
						this.lengthBuilder_.dispose();
						this.lengthBuilder_ = null;
						this.length_ = other.length_;
						this.bitField0_ &= 0xFFFFDFFF;
						this.lengthBuilder_ = (SearchTransporterReq.alwaysUseFieldBuilders ? this
								.getLengthFieldBuilder() : null);
					} else {
						this.lengthBuilder_.addAllMessages(other.length_);
					}
				}
				if (this.capactiyBuilder_ == null) {
					if (!other.capactiy_.isEmpty()) {
						if (this.capactiy_.isEmpty()) {
							this.capactiy_ = other.capactiy_;
							this.bitField0_ &= 0xFFFFBFFF;
						} else {
							this.ensureCapactiyIsMutable();
							this.capactiy_.addAll(other.capactiy_);
						}
						this.onChanged();
					}
				} else if (!other.capactiy_.isEmpty()) {
					if (this.capactiyBuilder_.isEmpty()) {
						this.capactiyBuilder_.dispose();
						this.capactiyBuilder_ = null;
						this.capactiy_ = other.capactiy_;
						this.bitField0_ &= 0xFFFFBFFF;
						this.capactiyBuilder_ = (SearchTransporterReq.alwaysUseFieldBuilders ? this
								.getCapactiyFieldBuilder() : null);
					} else {
						this.capactiyBuilder_.addAllMessages(other.capactiy_);
					}
				}
				if (!other.vehicleType_.isEmpty()) {
					if (this.vehicleType_.isEmpty()) {
						this.vehicleType_ = other.vehicleType_;
						this.bitField0_ &= 0xFFFF7FFF;
					} else {
						this.ensureVehicleTypeIsMutable();
						this.vehicleType_.addAll(other.vehicleType_);
					}
					this.onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry)
					throws IOException {
				SearchTransporterReq parsedMessage = null;
				try {
					parsedMessage = SearchTransporterReq.PARSER.parsePartialFrom(
							input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (SearchTransporterReq) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						this.mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public final Builder mergeFrom(final Message other) {
				if (other instanceof SearchTransporterReq) {
					return this.mergeFrom((SearchTransporterReq) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public final Builder removeCapactiy(final int index) {
				if (this.capactiyBuilder_ == null) {
					this.ensureCapactiyIsMutable();
					this.capactiy_.remove(index);
					this.onChanged();
				} else {
					this.capactiyBuilder_.remove(index);
				}
				return this;
			}

			public final Builder removeLength(final int index) {
				if (this.lengthBuilder_ == null) {
					this.ensureLengthIsMutable();
					this.length_.remove(index);
					this.onChanged();
				} else {
					this.lengthBuilder_.remove(index);
				}
				return this;
			}

			public final Builder setAddress(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x800;
				this.address_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setAddressBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x800;
				this.address_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCapactiy(final int index,
					final Pair.Builder builderForValue) {
				if (this.capactiyBuilder_ == null) {
					this.ensureCapactiyIsMutable();
					this.capactiy_.set(index, builderForValue.build());
					this.onChanged();
				} else {
					this.capactiyBuilder_.setMessage(index,
							builderForValue.build());
				}
				return this;
			}

			public final Builder setCapactiy(final int index,
					final Pair value) {
				if (this.capactiyBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.ensureCapactiyIsMutable();
					this.capactiy_.set(index, value);
					this.onChanged();
				} else {
					this.capactiyBuilder_.setMessage(index, value);
				}
				return this;
			}

			public final Builder setCarType(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.carType_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCarTypeBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.carType_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCarryingCapacityMax(
					final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x40;
				this.carryingCapacityMax_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCarryingCapacityMaxBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x40;
				this.carryingCapacityMax_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCarryingCapacityMin(
					final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x20;
				this.carryingCapacityMin_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCarryingCapacityMinBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x20;
				this.carryingCapacityMin_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCity(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x400;
				this.city_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCityBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x400;
				this.city_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setCurrentLoc(
					final Location.Builder builderForValue) {
				if (this.currentLocBuilder_ == null) {
					this.currentLoc_ = builderForValue.build();
					this.onChanged();
				} else {
					this.currentLocBuilder_.setMessage(builderForValue.build());
				}
				this.bitField0_ |= 0x2;
				return this;
			}

			public final Builder setCurrentLoc(
					final Location value) {
				if (this.currentLocBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.currentLoc_ = value;
					this.onChanged();
				} else {
					this.currentLocBuilder_.setMessage(value);
				}
				this.bitField0_ |= 0x2;
				return this;
			}

			public final Builder setCurrentPage(final int value) {
				this.bitField0_ |= 0x1;
				this.currentPage_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setEndAddress(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x8;
				this.endAddress_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setEndAddressBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x8;
				this.endAddress_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setLength(final int index,
					final Pair.Builder builderForValue) {
				if (this.lengthBuilder_ == null) {
					this.ensureLengthIsMutable();
					this.length_.set(index, builderForValue.build());
					this.onChanged();
				} else {
					this.lengthBuilder_.setMessage(index,
							builderForValue.build());
				}
				return this;
			}

			public final Builder setLength(final int index,
					final Pair value) {
				if (this.lengthBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					this.ensureLengthIsMutable();
					this.length_.set(index, value);
					this.onChanged();
				} else {
					this.lengthBuilder_.setMessage(index, value);
				}
				return this;
			}

			public final Builder setLengthMax(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x100;
				this.lengthMax_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setLengthMaxBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x100;
				this.lengthMax_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setLengthMin(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x80;
				this.lengthMin_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setLengthMinBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x80;
				this.lengthMin_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setProvince(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x200;
				this.province_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setProvinceBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x200;
				this.province_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setStartAddress(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.startAddress_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setStartAddressBytes(
					final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.startAddress_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setTransporterType(final int value) {
				this.bitField0_ |= 0x1000;
				this.transporterType_ = value;
				this.onChanged();
				return this;
			}

			public final Builder setVehicleType(final int index,
					final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.ensureVehicleTypeIsMutable();
				this.vehicleType_.set(index, value);
				this.onChanged();
				return this;
			}

			private Builder() {
				this.currentLoc_ = Location.getDefaultInstance();
				this.startAddress_ = "";
				this.endAddress_ = "";
				this.carType_ = "";
				this.carryingCapacityMin_ = "";
				this.carryingCapacityMax_ = "";
				this.lengthMin_ = "";
				this.lengthMax_ = "";
				this.province_ = "";
				this.city_ = "";
				this.address_ = "";
				this.length_ = Collections.emptyList();
				this.capactiy_ = Collections.emptyList();
				this.vehicleType_ = LazyStringArrayList.EMPTY;
				this.maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent) {
				super(parent);
				this.currentLoc_ = Location.getDefaultInstance();
				this.startAddress_ = "";
				this.endAddress_ = "";
				this.carType_ = "";
				this.carryingCapacityMin_ = "";
				this.carryingCapacityMax_ = "";
				this.lengthMin_ = "";
				this.lengthMax_ = "";
				this.province_ = "";
				this.city_ = "";
				this.address_ = "";
				this.length_ = Collections.emptyList();
				this.capactiy_ = Collections.emptyList();
				this.vehicleType_ = LazyStringArrayList.EMPTY;
				this.maybeForceBuilderInitialization();
			}
		}
	}

	public interface SearchTransporterReqOrBuilder extends MessageOrBuilder {
		String getAddress();

		ByteString getAddressBytes();

		Pair getCapactiy(int index);

		int getCapactiyCount();

		List<Pair> getCapactiyList();

		PairOrBuilder getCapactiyOrBuilder(int index);

		List<? extends PairOrBuilder> getCapactiyOrBuilderList();

		String getCarType();

		ByteString getCarTypeBytes();

		String getCarryingCapacityMax();

		ByteString getCarryingCapacityMaxBytes();

		String getCarryingCapacityMin();

		ByteString getCarryingCapacityMinBytes();

		String getCity();

		ByteString getCityBytes();

		Location getCurrentLoc();

		LocationOrBuilder getCurrentLocOrBuilder();

		int getCurrentPage();

		String getEndAddress();

		ByteString getEndAddressBytes();

		Pair getLength(int index);

		int getLengthCount();

		List<Pair> getLengthList();

		String getLengthMax();

		ByteString getLengthMaxBytes();

		String getLengthMin();

		ByteString getLengthMinBytes();

		PairOrBuilder getLengthOrBuilder(int index);

		List<? extends PairOrBuilder> getLengthOrBuilderList();

		String getProvince();

		ByteString getProvinceBytes();

		String getStartAddress();

		ByteString getStartAddressBytes();

		int getTransporterType();

		String getVehicleType(int index);

		ByteString getVehicleTypeBytes(int index);

		int getVehicleTypeCount();

		List<String> getVehicleTypeList();

		boolean hasAddress();

		boolean hasCarType();

		boolean hasCarryingCapacityMax();

		boolean hasCarryingCapacityMin();

		boolean hasCity();

		boolean hasCurrentLoc();

		boolean hasCurrentPage();

		boolean hasEndAddress();

		boolean hasLengthMax();

		boolean hasLengthMin();

		boolean hasProvince();

		boolean hasStartAddress();

		boolean hasTransporterType();
	}

}
