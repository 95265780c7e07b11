package com.brirolor.printmecloudNativeservice;

public final class R {
    public static final class attr {
        public static final int src=0x7f010000;
    }
    public static final class color {
        public static final int blue=0x7f050007;
        public static final int elvis_dark=0x7f050003;
        public static final int elvis_dark_sep=0x7f050001;
        public static final int elvis_light=0x7f050002;
        public static final int elvis_light_sep=0x7f050000;
        public static final int elvis_title=0x7f050004;
        public static final int selected_background=0x7f050006;
        public static final int selected_text=0x7f050005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int imageHeight=0x7f060005;
        public static final int imageMargin=0x7f060006;
        public static final int imageWidth=0x7f060004;
        public static final int marginBottom=0x7f060003;
        public static final int marginTop=0x7f060002;
        public static final int msgdocid=0x7f06000c;
        public static final int msgtxt=0x7f06000a;
        public static final int msgtxt1=0x7f06000b;
        public static final int upimageHeight=0x7f060008;
        public static final int upimageMargin=0x7f060009;
        public static final int upimageWidth=0x7f060007;
    }
    public static final class drawable {
        public static final int back_arrow=0x7f020000;
        public static final int back_arrow1=0x7f020001;
        public static final int barcodeview=0x7f020002;
        public static final int checkbox_selector=0x7f020003;
        public static final int checkboxoption=0x7f020004;
        public static final int checked=0x7f020005;
        public static final int chimg1=0x7f020006;
        public static final int circle_shape=0x7f020007;
        public static final int commonbuttondisabled=0x7f020008;
        public static final int commonbuttonnormal=0x7f020009;
        public static final int commonbuttonselected=0x7f02000a;
        public static final int commonbuttonselector=0x7f02000b;
        public static final int edit_text=0x7f02000c;
        public static final int empty=0x7f02000d;
        public static final int focuslost=0x7f02000e;
        public static final int gear_final=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int line=0x7f020011;
        public static final int oops=0x7f020012;
        public static final int printme_logo=0x7f020013;
        public static final int printme_logo1=0x7f020014;
        public static final int printmeimage=0x7f020015;
        public static final int printmeimage1=0x7f020016;
        public static final int printmeimageee=0x7f020017;
        public static final int progressbar=0x7f020018;
        public static final int rect=0x7f020019;
        public static final int shadowimage=0x7f02001a;
        public static final int texts_field=0x7f02001b;
        public static final int unchimg=0x7f02001c;
    }
    public static final class id {
        public static final int Invalidmsg=0x7f0a0023;
        public static final int abttxt=0x7f0a0031;
        public static final int appname=0x7f0a0032;
        public static final int barcode=0x7f0a0004;
        public static final int barcodeImage=0x7f0a0008;
        public static final int checkBox1=0x7f0a0027;
        public static final int cpyrite=0x7f0a0033;
        public static final int createdDate=0x7f0a0016;
        public static final int createdTxt=0x7f0a0011;
        public static final int docId=0x7f0a000a;
        public static final int docName=0x7f0a000d;
        public static final int docNameTxt=0x7f0a000b;
        public static final int docidTxt=0x7f0a0009;
        public static final int emaillbl=0x7f0a001f;
        public static final int emaillbl2=0x7f0a0020;
        public static final int emailtxt=0x7f0a0022;
        public static final int expiersIn=0x7f0a0019;
        public static final int filnme=0x7f0a002a;
        public static final int genrl=0x7f0a002f;
        public static final int header=0x7f0a001e;
        public static final int imageView1=0x7f0a002b;
        public static final int infoText=0x7f0a0024;
        public static final int labelemailid=0x7f0a0021;
        public static final int licnce=0x7f0a0036;
        public static final int line=0x7f0a000c;
        public static final int line1=0x7f0a0018;
        public static final int line12=0x7f0a001a;
        public static final int line2=0x7f0a0025;
        public static final int line22=0x7f0a0028;
        public static final int line3=0x7f0a0013;
        public static final int line4=0x7f0a0037;
        public static final int line7=0x7f0a0012;
        public static final int lnrlt=0x7f0a002e;
        public static final int noOfPage=0x7f0a0015;
        public static final int noOfPageTxt=0x7f0a0010;
        public static final int pgTxt=0x7f0a0007;
        public static final int pleasewaitid=0x7f0a002d;
        public static final int prgsbar=0x7f0a0006;
        public static final int progressbar_Horizontal=0x7f0a0038;
        public static final int rdlt=0x7f0a001c;
        public static final int rdlt1=0x7f0a0026;
        public static final int rtllayout1=0x7f0a0005;
        public static final int rtlout=0x7f0a001d;
        public static final int rtlt=0x7f0a0030;
        public static final int sendToPrintMe=0x7f0a001b;
        public static final int sendToPrintMe1=0x7f0a0029;
        public static final int successmsg=0x7f0a0002;
        public static final int successmsg8=0x7f0a0017;
        public static final int table=0x7f0a000e;
        public static final int tableRow1=0x7f0a000f;
        public static final int tableRow2=0x7f0a0014;
        public static final int top=0x7f0a0000;
        public static final int topcontainer=0x7f0a0001;
        public static final int uploadingid=0x7f0a002c;
        public static final int version=0x7f0a0034;
        public static final int vrsnnum=0x7f0a0035;
        public static final int whitespace=0x7f0a0003;
    }
    public static final class layout {
        public static final int efidocumentinfo=0x7f030000;
        public static final int efiemailscreen=0x7f030001;
        public static final int efiprintmecloud=0x7f030002;
        public static final int emptybackactivity=0x7f030003;
        public static final int errorupload=0x7f030004;
        public static final int prifferencesettings=0x7f030005;
        public static final int printservicesettings=0x7f030006;
        public static final int uploaddocimg=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int Email_Screen=0x7f070002;
        public static final int Print_Me_Email=0x7f070001;
        public static final int ScrnWidth=0x7f070031;
        public static final int abt=0x7f07001c;
        public static final int active_text=0x7f070018;
        public static final int app_name=0x7f070000;
        public static final int changeemial=0x7f07001b;
        public static final int close_butt=0x7f07001a;
        public static final int copyright=0x7f07001d;
        public static final int created_text=0x7f070015;
        public static final int date_default=0x7f070016;
        public static final int docid_default=0x7f070011;
        public static final int docid_text=0x7f07000f;
        public static final int docname_default=0x7f070012;
        public static final int docname_text=0x7f070010;
        public static final int email_address=0x7f070005;
        public static final int email_hint=0x7f070024;
        public static final int error10001=0x7f070025;
        public static final int error10002=0x7f070026;
        public static final int error10003=0x7f070027;
        public static final int error10004=0x7f070028;
        public static final int error2020008=0x7f07002a;
        public static final int error2020026=0x7f07002b;
        public static final int error2020174=0x7f07002c;
        public static final int error2020176=0x7f070029;
        public static final int error_text=0x7f07000c;
        public static final int expird=0x7f070030;
        public static final int expires_text=0x7f070019;
        public static final int gnrl=0x7f070022;
        public static final int info=0x7f07000d;
        public static final int invalid_email_txt=0x7f070023;
        public static final int licenceagg=0x7f070020;
        public static final int notiferror=0x7f07002e;
        public static final int notifuploaded=0x7f07002f;
        public static final int notifuploading=0x7f07002d;
        public static final int npages_default=0x7f070014;
        public static final int npages_text=0x7f070013;
        public static final int ok_button=0x7f070006;
        public static final int oops_text=0x7f07000b;
        public static final int pleasewait_text=0x7f07000a;
        public static final int save_email=0x7f070007;
        public static final int screen_title=0x7f070003;
        public static final int screen_title_below=0x7f070004;
        public static final int send_button=0x7f070008;
        public static final int sett=0x7f070021;
        public static final int status_text=0x7f070017;
        public static final int success_text=0x7f07000e;
        public static final int uploading_text=0x7f070009;
        public static final int version=0x7f07001e;
        public static final int versionnum=0x7f07001f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int Customdialog=0x7f080003;
        public static final int Theme_Transparent=0x7f080002;
    }
    public static final class styleable {
        public static final int[] GIFView={ 0x7f010000 };
        public static final int GIFView_src=0;
    }
    public static final class xml {
        public static final int mimetypes=0x7f040000;
        public static final int printservice=0x7f040001;
    }
}
