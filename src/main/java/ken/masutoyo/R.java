package ken.masutoyo;

/**
 * すべてのリソースはこのクラスを用いてアクセスされます（自動生成）。
 */
public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello=0x7f050001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int my_rowdata=0x7f030001;
        public static final int my_simple_spinner_dropdown_item=0x7f030002;
        public static final int my_simple_spinner_item=0x7f030003;
        public static final int mysimple_spinner_dropdown_item=0x7f030004;
        public static final int mysimple_spinner_item=0x7f030005;
        public static final int rowdata=0x7f030006;
        public static final int rowdata2=0x7f030007;
    }
    public static final class id {
        public static final int aksnId=0x7f040000;
        public static final int fksnId=0x7f040001;
        public static final int fullId=0x7f040002;
        public static final int gasId=0x7f040003;
        public static final int hanId=0x7f040004;
        public static final int nksnId=0x7f040005;
        public static final int oilId=0x7f040006;
        public static final int partId=0x7f040007;
        public static final int syohiId=0x7f040008;
        public static final int syohiIdPro=0x7f040009;
        public static final int thikId=0x7f04000a;
        public static final int thinId=0x7f04000b;
        public static final int yobiId=0x7f04000c;
        public static final int yobiIdPro=0x7f04000d;
        public static final int zenId=0x7f04000e;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
}
