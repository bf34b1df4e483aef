/*
 * Holds one tower site record as serializable data, with every value kept as a String. Each field
 * has one getter and one setter that read or replace it directly. They do no validation, trimming,
 * conversion or cross-field checks, so whatever string or null a caller sets is what later getters
 * return. No constructor is declared, so a new instance starts with every field null until its
 * setter is called.
 */
package jsx.ametyst.mtower;

import java.io.Serializable;

public class Tower implements Serializable {
    /**
     * All fields are package-private, so code in this package can read and write them directly
     * without the setters. Because the class implements Serializable and every field is a String,
     * an instance can be written with Java serialization as a whole, for example into a Bundle or
     * Intent extra. Each field then comes back with the same text or null.
     */
    String SiteID, SiteType, PanjangLahan, GROES, SERGE, PLAN_GRP, OBJ_TYPE, DATAB, PID, alm1_act, alm2_act, alm3_act, alm4_act, alm5_act, alm6_act, alm7_act, LongitudeNominal, CC, SYS_STAT, Alamat1, Alamat2, Alamat3, Alamat4, latitude, LebarLahan, NomorIMB, NomorIMB2, PBB, PemilikLahan, PKSSewaLahan, RetribusiPEMDA, SiteIDMarketing, SiteOwner, SiteNameOwner, TowerOwner, TinggiTower, ADRNO, SETLORDER, TGL, CREATED, CHANGED, project_id, IjinLain1,TYPBZ, IjinLain2, IjinLain3, IjinLain4, IjinLain5, longitude, RoID, KET, LatitudeNominal, owner, portofolio, type_tower, FL, FL2, USR_STAT;

    public String getFL2() {
        return FL2;
    }

    /**
     * FL and FL2 are separate values; setting one leaves the other unchanged.
     */
    public void setFL2(String FL2) {
        this.FL2 = FL2;
    }

    public String getFL() {
        return FL;
    }

    public void setFL(String FL) {
        this.FL = FL;
    }

    /**
     * The accessor keeps the field's underscore, so bean-style introspection sees a property named
     * project_id.
     */
    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }


    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getKET() {
        return KET;
    }

    public void setKET(String KET) {
        this.KET = KET;
    }

    public String getCC() {
        return CC;
    }

    public void setCC(String CC) {
        this.CC = CC;
    }

    /**
     * CREATED, CHANGED and TGL are held as text; nothing here parses them or checks that one comes
     * before another.
     */
    public String getCREATED() {
        return CREATED;
    }

    public void setCREATED(String CREATED) {
        this.CREATED = CREATED;
    }

    public String getCHANGED() {
        return CHANGED;
    }

    public void setCHANGED(String CHANGED) {
        this.CHANGED = CHANGED;
    }

    public String getDATAB() {
        return DATAB;
    }

    public void setDATAB(String DATAB) {
        this.DATAB = DATAB;
    }

    public String getGROES() {
        return GROES;
    }

    public void setGROES(String GROES) {
        this.GROES = GROES;
    }

    public String getTYPBZ() {
        return TYPBZ;
    }

    public void setTYPBZ(String TYPBZ) {
        this.TYPBZ = TYPBZ;
    }

    public String getSERGE() {
        return SERGE;
    }

    public void setSERGE(String SERGE) {
        this.SERGE = SERGE;
    }

    public String getOBJ_TYPE() {
        return OBJ_TYPE;
    }

    public void setOBJ_TYPE(String OBJ_TYPE) {
        this.OBJ_TYPE = OBJ_TYPE;
    }

    public String getPLAN_GRP() {
        return PLAN_GRP;
    }

    public void setPLAN_GRP(String PLAN_GRP) {
        this.PLAN_GRP = PLAN_GRP;
    }

    public String getSYS_STAT() {
        return SYS_STAT;
    }

    public void setSYS_STAT(String SYS_STAT) {
        this.SYS_STAT = SYS_STAT;
    }

    /**
     * USR_STAT and SYS_STAT are stored independently; no rule ties one to the other.
     */
    public String getUSR_STAT() {
        return USR_STAT;
    }

    public void setUSR_STAT(String USR_STAT) {
        this.USR_STAT = USR_STAT;
    }

    public String getSETLORDER() {
        return SETLORDER;
    }

    public void setSETLORDER(String SETLORDER) {
        this.SETLORDER = SETLORDER;
    }

    public String getAlamat1() {
        return Alamat1;
    }

    /**
     * No this. prefix is needed because the parameter differs from the field only in letter case.
     * Renaming the parameter to match the field exactly would make this line assign the parameter
     * to itself and leave the field unchanged.
     */
    public void setAlamat1(String alamat1) {
        Alamat1 = alamat1;
    }

    public String getAlamat2() {
        return Alamat2;
    }

    public void setAlamat2(String alamat2) {
        Alamat2 = alamat2;
    }

    public String getAlamat3() {
        return Alamat3;
    }

    public void setAlamat3(String alamat3) {
        Alamat3 = alamat3;
    }

    public String getAlamat4() {
        return Alamat4;
    }

    public void setAlamat4(String alamat4) {
        Alamat4 = alamat4;
    }

    /**
     * The five IjinLain values live in numbered fields rather than a collection. Code that handles
     * all of them must call each accessor by name, and a sixth would need a new field, getter and
     * setter.
     */
    public String getIjinLain1() {
        return IjinLain1;
    }

    public void setIjinLain1(String ijinLain1) {
        IjinLain1 = ijinLain1;
    }

    public String getIjinLain2() {
        return IjinLain2;
    }

    public void setIjinLain2(String ijinLain2) {
        IjinLain2 = ijinLain2;
    }

    public String getIjinLain3() {
        return IjinLain3;
    }

    public void setIjinLain3(String ijinLain3) {
        IjinLain3 = ijinLain3;
    }

    public String getIjinLain4() {
        return IjinLain4;
    }

    public void setIjinLain4(String ijinLain4) {
        IjinLain4 = ijinLain4;
    }

    public String getIjinLain5() {
        return IjinLain5;
    }

    public void setIjinLain5(String ijinLain5) {
        IjinLain5 = ijinLain5;
    }

    /**
     * Returns the text exactly as set. A caller that needs a number must parse it:
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on other
     * non-numeric text, such as an empty string.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * latitude/longitude and LatitudeNominal/LongitudeNominal are two independent coordinate
     * pairs; updating one pair does not touch the other.
     */
    public String getLatitudeNominal() {
        return LatitudeNominal;
    }

    public void setLatitudeNominal(String latitudeNominal) {
        LatitudeNominal = latitudeNominal;
    }

    public String getLebarLahan() {
        return LebarLahan;
    }

    public void setLebarLahan(String lebarLahan) {
        LebarLahan = lebarLahan;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitudeNominal() {
        return LongitudeNominal;
    }

    public void setLongitudeNominal(String longitudeNominal) {
        LongitudeNominal = longitudeNominal;
    }

    public String getNomorIMB() {
        return NomorIMB;
    }

    public void setNomorIMB(String nomorIMB) {
        NomorIMB = nomorIMB;
    }

    /**
     * NomorIMB2 is a second, independent slot; setting it neither copies nor clears NomorIMB.
     */
    public String getNomorIMB2() {
        return NomorIMB2;
    }

    public void setNomorIMB2(String nomorIMB2) {
        NomorIMB2 = nomorIMB2;
    }

    public String getPanjangLahan() {
        return PanjangLahan;
    }

    public void setPanjangLahan(String panjangLahan) {
        PanjangLahan = panjangLahan;
    }

    public String getPBB() {
        return PBB;
    }

    public void setPBB(String PBB) {
        this.PBB = PBB;
    }

    public String getPemilikLahan() {
        return PemilikLahan;
    }

    public void setPemilikLahan(String pemilikLahan) {
        PemilikLahan = pemilikLahan;
    }

    public String getRetribusiPEMDA() {
        return RetribusiPEMDA;
    }

    public void setRetribusiPEMDA(String retribusiPEMDA) {
        RetribusiPEMDA = retribusiPEMDA;
    }

    public String getPKSSewaLahan() {
        return PKSSewaLahan;
    }

    public void setPKSSewaLahan(String PKSSewaLahan) {
        this.PKSSewaLahan = PKSSewaLahan;
    }

    public String getSiteIDMarketing() {
        return SiteIDMarketing;
    }

    public void setSiteIDMarketing(String siteIDMarketing) {
        SiteIDMarketing = siteIDMarketing;
    }

    /**
     * SiteID and SiteIDMarketing are separate strings; nothing keeps them equal or links them.
     */
    public String getSiteID() {
        return SiteID;
    }

    public void setSiteID(String siteID) {
        SiteID = siteID;
    }

    /**
     * SiteOwner, SiteNameOwner, TowerOwner and owner are four separate fields, each with its own
     * accessor pair, so reading one never reflects a value set through another.
     */
    public String getSiteOwner() {
        return SiteOwner;
    }

    public void setSiteOwner(String siteOwner) {
        SiteOwner = siteOwner;
    }

    public String getSiteNameOwner() {
        return SiteNameOwner;
    }

    public void setSiteNameOwner(String siteNameOwner) {
        SiteNameOwner = siteNameOwner;
    }

    public String getSiteType() {
        return SiteType;
    }

    public void setSiteType(String siteType) {
        SiteType = siteType;
    }

    public String getTowerOwner() {
        return TowerOwner;
    }

    public void setTowerOwner(String towerOwner) {
        TowerOwner = towerOwner;
    }

    /**
     * Held as text like every other field, so no unit, range or number format is enforced.
     */
    public String getTinggiTower() {
        return TinggiTower;
    }

    public void setTinggiTower(String tinggiTower) {
        TinggiTower = tinggiTower;
    }

    public String getADRNO() {
        return ADRNO;
    }

    public void setADRNO(String ADRNO) {
        this.ADRNO = ADRNO;
    }

    /**
     * alm1_act to alm7_act are seven numbered fields with separate accessor pairs. There is no
     * indexed accessor, so looping over them means calling each getter by name.
     */
    public String getAlm1_act() {
        return alm1_act;
    }

    public void setAlm1_act(String alm1_act) {
        this.alm1_act = alm1_act;
    }

    public String getAlm2_act() {
        return alm2_act;
    }

    public void setAlm2_act(String alm2_act) {
        this.alm2_act = alm2_act;
    }

    public String getAlm3_act() {
        return alm3_act;
    }

    public void setAlm3_act(String alm3_act) {
        this.alm3_act = alm3_act;
    }

    public String getAlm4_act() {
        return alm4_act;
    }

    public void setAlm4_act(String alm4_act) {
        this.alm4_act = alm4_act;
    }

    public String getAlm5_act() {
        return alm5_act;
    }

    public void setAlm5_act(String alm5_act) {
        this.alm5_act = alm5_act;
    }

    public String getAlm6_act() {
        return alm6_act;
    }

    public void setAlm6_act(String alm6_act) {
        this.alm6_act = alm6_act;
    }

    public String getAlm7_act() {
        return alm7_act;
    }

    public void setAlm7_act(String alm7_act) {
        this.alm7_act = alm7_act;
    }

    public String getRoID() {
        return RoID;
    }

    public void setRoID(String roID) {
        RoID = roID;
    }
    public String getTGL() { return TGL; }
    public void setTGL(String TGL) {
        this.TGL = TGL;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPortofolio() {
        return portofolio;
    }

    public void setPortofolio(String portofolio) {
        this.portofolio = portofolio;
    }

    /**
     * type_tower, SiteType, OBJ_TYPE and TYPBZ are kept apart; setting one changes none of the
     * others.
     */
    public String getType_tower() {
        return type_tower;
    }

    public void setType_tower(String type_tower) {
        this.type_tower = type_tower;
    }

}
