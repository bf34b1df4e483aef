/*
 * Holds one record as a flat set of String fields, with one getter and one setter per field and no
 * other behaviour. Every value, including coordinates and sizes, stays a String: nothing is
 * parsed, trimmed, validated or defaulted, so a field that was never set reads as null. The class
 * implements Serializable so whole instances can be written out and read back, and all of its
 * state is Strings, which are serializable themselves. Each field and accessor pair stands on its
 * own, so no two fields are kept consistent by this code.
 */
package jsx.ametyst.mtowerandri.adapter;

import java.io.Serializable;

/**
 * Relies on the implicit no-argument constructor and declares no serialVersionUID, so Java derives
 * the stream id from the class shape; adding, removing or renaming members changes that id, and
 * instances serialized before the change then fail to deserialize. equals and hashCode are not
 * overridden, so two instances holding identical values still compare unequal and act as distinct
 * keys in hash collections.
 */
public class Tower implements Serializable {
    /**
     * Fields carry no access modifier, so any class in this package can read or assign them
     * directly and bypass the setters, while code in other packages can only go through the
     * accessors.
     */
    String RoID;
    String PID;
    String TYPBZ;
    String CC;
    String OBJ_TYPE;
    String PLAN_GRP;
    String CREATED;
    String CHANGED;
    String SERGE;
    String SYS_STAT;
    String USR_STAT;
    String SETLORDER;
    String Alamat1;
    String Alamat2;
    String Alamat3;
    String Alamat4;
    /**
     * The lowercase latitude and longitude fields are separate from LatitudeNominal and
     * LongitudeNominal below; nothing here copies or checks one pair against the other, and all
     * four hold text, so a caller must parse them before doing any arithmetic.
     */
    String latitude;
    String longitude;
    String IjinLain1;
    String IjinLain2;
    String IjinLain3;
    String IjinLain4;
    String IjinLain5;
    String LatitudeNominal;
    String LebarLahan;
    String LongitudeNominal;
    String NomorIMB;
    String NomorIMB2;
    String PanjangLahan;
    String PBB;
    String PemilikLahan;
    String RetribusiPEMDA;
    String PKSSewaLahan;
    String SiteIDMarketing;
    String SiteID;
    String SiteOwner;
    String SiteNameOwner;
    String SiteType;
    String TowerOwner;
    String TinggiTower;
    String TGL;
    String DATAB;
    String ADRNO;
    String KET;
    String GROES;
    /**
     * These lowercase fields sit beside similar capitalized ones such as TowerOwner and SiteOwner;
     * each is stored on its own and none is derived from another.
     */
    String type_tower;
    String portofolio;
    String owner;
    /**
     * The seven alm*_act slots are separate fields rather than an array, so supporting another
     * slot means adding a new field plus its own getter and setter.
     */
    String alm1_act;
    String alm2_act;
    String alm3_act;
    String alm4_act;
    String alm5_act;
    String alm6_act;
    String alm7_act;
    String project_id;
    String FL;
    String FL2;

    /**
     * Each getter returns the stored reference unchanged; since String is immutable, a caller
     * cannot alter the record through the returned value.
     */
    public String getFL2() {
        return FL2;
    }

    /**
     * Each setter stores its argument exactly as given: null clears the field, and an empty or
     * padded string is kept verbatim with no format check.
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

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    /**
     * Under the JavaBeans naming rule, a name whose first two letters are capitals, such as PID or
     * CC, keeps its case as a property name, whereas getRoID maps to the property roID; tools that
     * bind by property name see these forms.
     */
    public String getPID(){
        return PID;
    }

    public void setPID( String PID){
        this.PID = PID;
    }
    public String getKET(){
        return KET;
    }

    public void setKET( String KET){
        this.KET = KET;
    }
    public String getCC(){
        return CC;
    }

    public void setCC( String CC){
        this.CC = CC;
    }

    public String getCREATED(){
        return CREATED;
    }

    public void setCREATED( String CREATED){
        this.CREATED = CREATED;
    }

    public String getCHANGED(){
        return CHANGED;
    }

    public void setCHANGED( String CHANGED){
        this.CHANGED = CHANGED;
    }

    public String getDATAB(){
        return DATAB;
    }

    public void setDATAB( String DATAB){
        this.DATAB = DATAB;
    }

    public String getGROES(){
        return GROES;
    }

    public void setGROES( String GROES){
        this.GROES = GROES;
    }

    public String getTYPBZ(){
        return TYPBZ;
    }

    public void setTYPBZ( String TYPBZ){
        this.TYPBZ = TYPBZ;
    }

    public String getSERGE(){
        return SERGE;
    }

    public void setSERGE( String SERGE){
        this.SERGE = SERGE;
    }

    public String getOBJ_TYPE(){
        return OBJ_TYPE;
    }

    public void setOBJ_TYPE( String OBJ_TYPE){
        this.OBJ_TYPE = OBJ_TYPE;
    }

    public String getPLAN_GRP(){
        return PLAN_GRP;
    }

    public void setPLAN_GRP( String PLAN_GRP){
        this.PLAN_GRP = PLAN_GRP;
    }

    public String getSYS_STAT(){
        return SYS_STAT;
    }

    public void setSYS_STAT( String SYS_STAT){
        this.SYS_STAT = SYS_STAT;
    }

    public String getUSR_STAT(){
        return USR_STAT;
    }

    public void setUSR_STAT( String USR_STAT){
        this.USR_STAT = USR_STAT;
    }

    public String getSETLORDER(){
        return SETLORDER;
    }

    public void setSETLORDER( String SETLORDER){
        this.SETLORDER = SETLORDER;
    }

    public String getAlamat1(){
        return Alamat1;
    }

    public void setAlamat1( String Alamat1){
        this.Alamat1 = Alamat1;
    }

    public String getAlamat2(){
        return Alamat2;
    }

    public void setAlamat2( String Alamat2){
        this.Alamat2 = Alamat2;
    }

    public String getAlamat3(){
        return Alamat3;
    }

    public void setAlamat3( String Alamat3){
        this.Alamat3 = Alamat3;
    }

    public String getAlamat4(){
        return Alamat4;
    }

    public void setAlamat4( String Alamat4){
        this.Alamat4 = Alamat4;
    }

    public String getIjinLain1(){
        return IjinLain1;
    }

    public void setIjinLain1( String IjinLain1){
        this.IjinLain1 = IjinLain1;
    }

    public String getIjinLain2(){
        return IjinLain2;
    }

    public void setIjinLain2( String IjinLain2){
        this.IjinLain2 = IjinLain2;
    }

    public String getIjinLain3(){
        return IjinLain3;
    }

    public void setIjinLain3( String IjinLain3){
        this.IjinLain3 = IjinLain3;
    }

    public String getIjinLain4(){
        return IjinLain4;
    }

    public void setIjinLain4( String IjinLain4){
        this.IjinLain4 = IjinLain4;
    }

    public String getIjinLain5(){
        return IjinLain5;
    }

    public void setIjinLain5( String IjinLain5){
        this.IjinLain5 = IjinLain5;
    }

    /**
     * The accessor capitalizes the name, but the field itself is spelled latitude in lowercase,
     * and code in this package that reads the field directly must use that exact spelling.
     */
    public String getLatitude(){
        return latitude;
    }

    public void setLatitude( String latitude){
        this.latitude = latitude;
    }

    public String getLatitudeNominal(){
        return LatitudeNominal;
    }

    public void setLatitudeNominal( String LatitudeNominal){
        this.LatitudeNominal = LatitudeNominal;
    }

    public String getLebarLahan(){
        return LebarLahan;
    }

    public void setLebarLahan( String LebarLahan){
        this.LebarLahan = LebarLahan;
    }

    public String getLongitude(){
        return longitude;
    }

    public void setLongitude( String longitude){
        this.longitude = longitude;
    }

    public String getLongitudeNominal(){
        return LongitudeNominal;
    }

    public void setLongitudeNominal( String LongitudeNominal){
        this.LongitudeNominal = LongitudeNominal;
    }

    public String getNomorIMB(){
        return NomorIMB;
    }

    public void setNomorIMB( String NomorIMB){
        this.NomorIMB = NomorIMB;
    }

    public String getNomorIMB2(){
        return NomorIMB2;
    }

    public void setNomorIMB2( String NomorIMB2){
        this.NomorIMB2 = NomorIMB2;
    }

    public String getPanjangLahan(){
        return PanjangLahan;
    }

    public void setPanjangLahan( String PanjangLahan){
        this.PanjangLahan = PanjangLahan;
    }

    public String getPBB(){
        return PBB;
    }

    public void setPBB( String PBB){
        this.PBB = PBB;
    }

    public String getPemilikLahan(){
        return PemilikLahan;
    }

    public void setPemilikLahan( String PemilikLahan){
        this.PemilikLahan = PemilikLahan;
    }

    public String getRetribusiPEMDA(){
        return RetribusiPEMDA;
    }

    public void setRetribusiPEMDA( String RetribusiPEMDA){
        this.RetribusiPEMDA = RetribusiPEMDA;
    }

    public String getPKSSewaLahan(){
        return PKSSewaLahan;
    }

    public void setPKSSewaLahan( String PKSSewaLahan){
        this.PKSSewaLahan = PKSSewaLahan;
    }

    public String getSiteIDMarketing(){
        return SiteIDMarketing;
    }

    public void setSiteIDMarketing( String SiteIDMarketing){
        this.SiteIDMarketing = SiteIDMarketing;
    }

    public String getSiteID(){
        return SiteID;
    }

    public void setSiteID( String SiteID){
        this.SiteID = SiteID;
    }

    public String getSiteOwner(){
        return SiteOwner;
    }

    public void setSiteOwner( String SiteOwner){
        this.SiteOwner = SiteOwner;
    }

    public String getSiteNameOwner(){
        return SiteNameOwner;
    }

    public void setSiteNameOwner( String SiteNameOwner){
        this.SiteNameOwner = SiteNameOwner;
    }

    public String getSiteType(){
        return SiteType;
    }

    public void setSiteType( String SiteType){
        this.SiteType = SiteType;
    }

    public String getTowerOwner(){
        return TowerOwner;
    }

    public void setTowerOwner( String TowerOwner){
        this.TowerOwner = TowerOwner;
    }

    /**
     * Returned as text like every other measurement here; a caller that turns it into a number
     * must handle null, empty or non-numeric values itself.
     */
    public String getTinggiTower(){
        return TinggiTower;
    }

    public void setTinggiTower( String TinggiTower){
        this.TinggiTower = TinggiTower;
    }
    public String getADRNO(){
        return ADRNO;
    }

    public void setADRNO( String ADRNO){
        this.ADRNO = ADRNO;
    }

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

    public String getRoID(){
        return RoID;
    }

    public void setRoID( String RoID){
        this.RoID = RoID;
    }
    public String getTGL(){
        return TGL;
    }

    public void setTGL( String TGL){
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
     * The underscore from the field name is kept in the accessor, as in getProject_id and the
     * getAlm*_act methods.
     */
    public String getType_tower() {
        return type_tower;
    }

    public void setType_tower(String type_tower) {
        this.type_tower = type_tower;
    }
}
