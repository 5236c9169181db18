/*
 * Binds a newly built protobuf file descriptor to the static fields of Common when the protobuf
 * runtime hands it over. The single method stores the root descriptor first. It then walks the
 * file's top-level message types by index from 0 to 40, storing each Descriptor and a
 * FieldAccessorTable built from it in a numbered pair of Common fields. Index and field suffix
 * always agree, so messageDescriptorN holds message type N. Each table names its message's fields
 * in field order, and reflective get, set and has lookups later rely on those names.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Descriptors;

/**
 * Holds no state of its own: every result goes into static fields of Common, so one instance can
 * be handed to the runtime and then dropped.
 */
final class CommonDescriptorAssigner implements
    Descriptors.FileDescriptor.InternalDescriptorAssigner {
  /**
   * The runtime calls this with the built root. Inside, order matters only in that the root is
   * stored before any lookup; each pair after that depends on nothing but its own index.
   */
  @Override
  public com.google.protobuf.ExtensionRegistry assignDescriptors(
      Descriptors.FileDescriptor root) {
    // Stored before anything else, because every lookup below reads the file back through
    // Common.getFileDescriptor() rather than through the root parameter.
    Common.fileDescriptor = root;
    // getMessageTypes() lists only top-level messages, in the order the schema declares them;
    // nested types hang off their parent Descriptor and are not counted, so index 0 is the first
    // top-level message. List.get throws IndexOutOfBoundsException if the file has fewer types
    // than an index used here.
    Common.messageDescriptor0 =
      Common.getFileDescriptor().getMessageTypes().get(0);
    // The two-argument table only records the descriptor and the camel-case names; message and
    // builder classes are bound later through ensureFieldAccessorsInitialized, so no reflection
    // runs here. Name i belongs to field i: for message 0 the first field gets "Type", so its
    // getter is looked up as getType.
    Common.messageFieldAccessorTable0 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor0,
        new java.lang.String[] { "Type", "Remark", });
    // Each block repeats the same two steps for the next index. If the schema gained a message at
    // position 1, get(1) would return that message, and table 1 would pair these seventeen names
    // with that message's fields.
    Common.messageDescriptor1 =
      Common.getFileDescriptor().getMessageTypes().get(1);
    // Seventeen names, the longest list in this file, so message type 1 needs seventeen fields in
    // exactly this order.
    Common.messageFieldAccessorTable1 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor1,
        new java.lang.String[] { "MesssgeType", "PushNewGoods", "RobOrder", "RobSuccess", "RobFail", "OrderTimeOut", "AlreadyPickUp", "AlreadySign", "OrderArrive", "AuthCheckChange", "PointChange", "AppUpdate", "PushNotify", "LoseOrder", "ConfirmOrder", "CancelOrder", "CheckDriver", });
    // Types 2 to 5 and 7 to 13 share the names Title, Describe and OrderId, yet each gets its own
    // table because a table is tied to one Descriptor.
    Common.messageDescriptor2 =
      Common.getFileDescriptor().getMessageTypes().get(2);
    Common.messageFieldAccessorTable2 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor2,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor3 =
      Common.getFileDescriptor().getMessageTypes().get(3);
    Common.messageFieldAccessorTable3 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor3,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor4 =
      Common.getFileDescriptor().getMessageTypes().get(4);
    Common.messageFieldAccessorTable4 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor4,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor5 =
      Common.getFileDescriptor().getMessageTypes().get(5);
    Common.messageFieldAccessorTable5 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor5,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    // Type 6 breaks that run with eight names, from OrderId to Timeliness.
    Common.messageDescriptor6 =
      Common.getFileDescriptor().getMessageTypes().get(6);
    Common.messageFieldAccessorTable6 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor6,
        new java.lang.String[] { "OrderId", "StartAddress", "EndAddresss", "GoodsDescribe", "Remark", "PriceInterregional", "SendTime", "Timeliness", });
    Common.messageDescriptor7 =
      Common.getFileDescriptor().getMessageTypes().get(7);
    Common.messageFieldAccessorTable7 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor7,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor8 =
      Common.getFileDescriptor().getMessageTypes().get(8);
    Common.messageFieldAccessorTable8 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor8,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor9 =
      Common.getFileDescriptor().getMessageTypes().get(9);
    Common.messageFieldAccessorTable9 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor9,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor10 =
      Common.getFileDescriptor().getMessageTypes().get(10);
    Common.messageFieldAccessorTable10 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor10,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor11 =
      Common.getFileDescriptor().getMessageTypes().get(11);
    Common.messageFieldAccessorTable11 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor11,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor12 =
      Common.getFileDescriptor().getMessageTypes().get(12);
    Common.messageFieldAccessorTable12 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor12,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    Common.messageDescriptor13 =
      Common.getFileDescriptor().getMessageTypes().get(13);
    Common.messageFieldAccessorTable13 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor13,
        new java.lang.String[] { "Title", "Describe", "OrderId", });
    // Types 14 and 15 carry only Title and Describe, two names against the three of the run before
    // them.
    Common.messageDescriptor14 =
      Common.getFileDescriptor().getMessageTypes().get(14);
    Common.messageFieldAccessorTable14 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor14,
        new java.lang.String[] { "Title", "Describe", });
    Common.messageDescriptor15 =
      Common.getFileDescriptor().getMessageTypes().get(15);
    Common.messageFieldAccessorTable15 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor15,
        new java.lang.String[] { "Title", "Describe", });
    // Type 16 adds Url as a third name after Title and Describe.
    Common.messageDescriptor16 =
      Common.getFileDescriptor().getMessageTypes().get(16);
    Common.messageFieldAccessorTable16 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor16,
        new java.lang.String[] { "Title", "Describe", "Url", });
    Common.messageDescriptor17 =
      Common.getFileDescriptor().getMessageTypes().get(17);
    Common.messageFieldAccessorTable17 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor17,
        new java.lang.String[] { "Title", "Content", });
    // Type 18 has five names; the array is read by field position, so it needs one name for each
    // field the message declares.
    Common.messageDescriptor18 =
      Common.getFileDescriptor().getMessageTypes().get(18);
    Common.messageFieldAccessorTable18 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor18,
        new java.lang.String[] { "Address", "Latitude", "Longitude", "Time", "City", });
    Common.messageDescriptor19 =
      Common.getFileDescriptor().getMessageTypes().get(19);
    Common.messageFieldAccessorTable19 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor19,
        new java.lang.String[] { "Code", "ErrorInfo", "CodeInt", });
    Common.messageDescriptor20 =
      Common.getFileDescriptor().getMessageTypes().get(20);
    Common.messageFieldAccessorTable20 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor20,
        new java.lang.String[] { "IndexPageDesc", "IndexPageUrl", "IndexActionUrl", });
    Common.messageDescriptor21 =
      Common.getFileDescriptor().getMessageTypes().get(21);
    Common.messageFieldAccessorTable21 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor21,
        new java.lang.String[] { "OrderStatus", "OrderTrackTime", });
    Common.messageDescriptor22 =
      Common.getFileDescriptor().getMessageTypes().get(22);
    Common.messageFieldAccessorTable22 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor22,
        new java.lang.String[] { "Detail", });
    // Types 22, 29 and 32 each have a single name: Detail, Contacts and Actions.
    Common.messageDescriptor23 =
      Common.getFileDescriptor().getMessageTypes().get(23);
    Common.messageFieldAccessorTable23 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor23,
        new java.lang.String[] { "Result", "Version", "DownloadUrl", });
    Common.messageDescriptor24 =
      Common.getFileDescriptor().getMessageTypes().get(24);
    Common.messageFieldAccessorTable24 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor24,
        new java.lang.String[] { "Result", "IsUpgrade", "IsForce", "Version", "Content", "UpgradeUrl", });
    Common.messageDescriptor25 =
      Common.getFileDescriptor().getMessageTypes().get(25);
    Common.messageFieldAccessorTable25 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor25,
        new java.lang.String[] { "UserType", "Phone", });
    Common.messageDescriptor26 =
      Common.getFileDescriptor().getMessageTypes().get(26);
    Common.messageFieldAccessorTable26 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor26,
        new java.lang.String[] { "Result", "MessageInfo", });
    Common.messageDescriptor27 =
      Common.getFileDescriptor().getMessageTypes().get(27);
    Common.messageFieldAccessorTable27 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor27,
        new java.lang.String[] { "ImgStr", "SmallImgStr", });
    Common.messageDescriptor28 =
      Common.getFileDescriptor().getMessageTypes().get(28);
    Common.messageFieldAccessorTable28 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor28,
        new java.lang.String[] { "Phone", "Name", });
    Common.messageDescriptor29 =
      Common.getFileDescriptor().getMessageTypes().get(29);
    Common.messageFieldAccessorTable29 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor29,
        new java.lang.String[] { "Contacts", });
    // Type 30 reuses UserType from type 25; names only need to be unique within one message, not
    // across the file.
    Common.messageDescriptor30 =
      Common.getFileDescriptor().getMessageTypes().get(30);
    Common.messageFieldAccessorTable30 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor30,
        new java.lang.String[] { "UserType", "ShareToFriendPhones", });
    Common.messageDescriptor31 =
      Common.getFileDescriptor().getMessageTypes().get(31);
    Common.messageFieldAccessorTable31 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor31,
        new java.lang.String[] { "Action", "Operation", "Meta", "Time", });
    // Whether a field's accessor is singular or repeated, scalar or message, is chosen from its
    // FieldDescriptor when the table initialises; the name only supplies the method suffix, as
    // with Actions here.
    Common.messageDescriptor32 =
      Common.getFileDescriptor().getMessageTypes().get(32);
    Common.messageFieldAccessorTable32 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor32,
        new java.lang.String[] { "Actions", });
    Common.messageDescriptor33 =
      Common.getFileDescriptor().getMessageTypes().get(33);
    Common.messageFieldAccessorTable33 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor33,
        new java.lang.String[] { "Longitude", "Latitude", });
    Common.messageDescriptor34 =
      Common.getFileDescriptor().getMessageTypes().get(34);
    Common.messageFieldAccessorTable34 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor34,
        new java.lang.String[] { "City", "Address", "Loc", });
    Common.messageDescriptor35 =
      Common.getFileDescriptor().getMessageTypes().get(35);
    Common.messageFieldAccessorTable35 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor35,
        new java.lang.String[] { "SpecialLineId", "StartAddress", "PickUpAddress", "StartLoc", "EndAddress", "UnloadAddress", "EndLoc", "Trend", "ReceiveGoodsType", "ServiceFeature", });
    // Fifteen names, the longest list after type 1's seventeen; type 37 below follows with eleven.
    Common.messageDescriptor36 =
      Common.getFileDescriptor().getMessageTypes().get(36);
    Common.messageFieldAccessorTable36 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor36,
        new java.lang.String[] { "DriverName", "License", "RealNameAuth", "LicenseAuth", "EvalutionTimes", "CarType", "CarLength", "CarAddress", "DriverId", "BackFlag", "Distance", "DriverPhone", "CallNum", "Img", "ImgSmall", });
    Common.messageDescriptor37 =
      Common.getFileDescriptor().getMessageTypes().get(37);
    Common.messageFieldAccessorTable37 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor37,
        new java.lang.String[] { "Uid", "CompanyLogoSmall", "CompanyLogo", "CompanyName", "Phone", "BusinessDetail", "CompanyAuth", "ContactTimes", "LicenseImgSmall", "LicenseImg", "SpecialLine", });
    Common.messageDescriptor38 =
      Common.getFileDescriptor().getMessageTypes().get(38);
    Common.messageFieldAccessorTable38 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor38,
        new java.lang.String[] { "CarItem", "SpecialLineCompany", });
    // Type 39 repeats the Result name that types 23, 24 and 26 also use.
    Common.messageDescriptor39 =
      Common.getFileDescriptor().getMessageTypes().get(39);
    Common.messageFieldAccessorTable39 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor39,
        new java.lang.String[] { "Result", "ImgName", "ImgUrl", "ImgSmallUrl", });
    // Index 40 is the last one read; a top-level message added after it in the schema would get no
    // descriptor or table from this method.
    Common.messageDescriptor40 =
      Common.getFileDescriptor().getMessageTypes().get(40);
    Common.messageFieldAccessorTable40 = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        Common.messageDescriptor40,
        new java.lang.String[] { "Value1", "Value2", });
    // A null registry tells the runtime there are no extensions to re-parse the file's options
    // with, so it keeps the descriptor as built.
    return null;
  }
}
