/*
 * Checks a client's semicolon-separated ICCID/IMEI/IMSI string against stored devices and answers
 * with a "status:content" string. clientVerifyStr parses and pre-checks the input, then
 * checkBindStr finds the device by ICCID, loads its owner, and applies the check mode read from
 * system configuration. Depending on the mode, it accepts the device, matches the IMEI or IMSI
 * against stored devices, or binds a first-seen IMEI/IMSI to the device and saves it. A success
 * reply is status 0 followed by an HTML page, filled with the person's details or left empty for
 * an unknown ICCID.
 */
package pams.function.liaoning.service.impl;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.bean.QueryForm;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.scms.service.DeviceService;
import com.xdja.pams.syms.service.CommonCodePbService;
import com.xdja.pams.syms.service.SystemConfigPbService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.liaoning.service.RequestPowerService;

@Service
public class RequestPowerServiceImpl implements RequestPowerService {

	@Autowired
	private UserManageService userManageService;
	@Autowired
	private DeviceService deviceService;
	@Autowired
	private SystemConfigPbService systemConfigPbService;
	@Autowired
	private CommonCodePbService commonCodePbService;

	private static Logger log = LoggerFactory.getLogger(RequestPowerServiceImpl.class);

	/**
	 * 客户端接口：验证iccid, imei, imsi
	 * 
	 * @param clientInfo 以";"分隔的客户端信息
	 * @return
	 */
	@Override
	public String clientVerifyStr(String clientInfo) {
		log.debug("输入参数:" + clientInfo);
		// Input with no ";" at all, such as "abc", gets status 5 before any splitting.
		if(StringUtils.isBlank(clientInfo) || clientInfo.indexOf(";") == -1){
			return "5:其它错误";
		}
		// split drops trailing empty strings, so "x;" yields one element and is rejected with
		// status 5 below.
		String[] info = clientInfo.split(";");
		if (info.length < 2) {
			return "5:其它错误";
		}
		// Element 0 is never read. Position 1 is the ICCID, 2 the IMEI and 3 the IMSI, and missing
		// trailing positions leave imei or imsi null.
		String iccid = info[1];
		String imei = null;
		if (info.length > 2) {
			imei = info[2];
		}
		String imsi = null;
		if (info.length > 3) {
			imsi = info[3];
		}
		// A present but empty ICCID, as in "x;;imei", gets status 1.
		if (StringUtils.isBlank(iccid)) {
			return "1:安全TF卡验证失败";
		}
		if (StringUtils.isBlank(imei)) {
		}
		if (StringUtils.isBlank(imsi)) {
		}
		return checkBindStr(iccid, imei, imsi);
	}

	private String checkBindStr(String iccid, String imei, String imsi) {
		// The ICCID is the card number that ties the request to one stored device.
		Device device = deviceService.getByCardNO(iccid);
		if (null == device) {
			log.debug("非本平台用户，跳过验证....");
			// An ICCID with no stored device is accepted with status 0 and an empty page, whatever
			// the check mode.
			return "0:" + transEmptyPersonStr();
		}
		// Values "0" and "1" accept any known device, "2" to "7" select the IMEI/IMSI checks
		// below, and any other value ends in success at the bottom.
		String verifyType = systemConfigPbService.getValueByCode("_B_CheckDeivce");
		QueryForm form = null;
		Person person = userManageService.queryPersonById(device.getPersonId());
		// Person type "2" is rejected with status 7 before any check mode is applied.
		if ("2".equals(person.getPersonType())) {// 验证人员类型
			return "7:人员类型异常";
		}
		// The page is built once here, so every success path below returns the same content.
		String personStr = transPersonStr(person);
		if ("0".equals(verifyType)) {
			return "0:" + personStr;
		} else if ("1".equals(verifyType)) {// 安全TF卡
			if (device != null) {
				return "0:" + personStr;
			} else {
				return "1:安全TF卡验证失败";
			}
		} else {
			// 设备类型为2时不进行手机IMEI，SIM卡IMSI验证
			if ("2".equals(device.getType())) {
				return "0:" + personStr;
			}
		}
		// Modes 2 and 3 only ask whether any stored device has this IMEI or IMSI, not necessarily
		// the device found by ICCID.
		if("2".equals(verifyType)){

            form = new QueryForm();
            form.setImei(imei);
            if(checkDeviceExist(form)){
			return "0:"+personStr;
            }else{
        	return "2:手机IMEI验证失败";
            }
		}else if("3".equals(verifyType)){

            form = new QueryForm();
            form.setImsi(imsi);
            if(checkDeviceExist(form)){
			return "0:"+personStr;
            }else{
        	return "3:SIM卡IMSI验证失败";
            }

		}else if ("4".equals(verifyType)) {// 绑定IMEI
			if (null == device) {
				return "1:安全TF卡验证失败";
			} else if (StringUtils.isBlank(device.getImei())) {
				boolean isExist = deviceService.isExistImeiOrImsi(imei, "imei");
				// 手机IMEI已经被绑定
				if (isExist) {
					return "2:手机IMEI验证失败";
				} else {
					try {
						device.setImei(imei);
						// If saving fails, status 6 is returned and the caller gets no person
						// page.
						deviceService.update(device);
					} catch (Exception e) {
						log.error("保存imei信息出错", e);
						return "6:校验失败，保存信息时出错";
					}
					return "0:" + personStr;
				}
			} else {
				// The stored value is compared exactly, so a request with no IMEI part (null) does
				// not match.
				if (device.getImei().equals(imei)) {
					return "0:" + personStr;
				} else {
					return "2:手机IMEI验证失败";
				}
			}
		} else if ("5".equals(verifyType)) {// 绑定IMSI
			if (null == device) {
				return "1:安全TF卡验证失败";
			} else if (StringUtils.isBlank(device.getImsi())) {
				boolean isExist = deviceService.isExistImeiOrImsi(imsi, "imsi");
				// SIM卡IMSI已经被绑定
				if (isExist) {
					return "3:SIM卡IMSI验证失败";
				} else {
					try {
						device.setImsi(imsi);
						deviceService.update(device);
					} catch (Exception e) {
						log.error("保存imei信息出错", e);
						return "6:校验失败，保存信息时出错";
					}
					return "0:" + personStr;
				}
			} else {
				if (device.getImsi().equals(imsi)) {
					return "0:" + personStr;
				} else {
					return "3:SIM卡IMSI验证失败";
				}
			}
		} else if ("6".equals(verifyType)) {
            // Both values are put on one query form, so the lookup is filtered by IMEI and IMSI
            // together.
            form = new QueryForm();
            form.setImsi(imsi);
            form.setImei(imei);
            if(checkDeviceExist(form)){
			return "0:"+personStr;
            }else{
        	return "3:SIM卡IMSI验证失败";
            }

		} else if ("7".equals(verifyType)) {// 绑定IMEI/IMSI
			if (null == device) {
				return "1:安全TF卡验证失败";
			}
			// Set when either value is newly bound. If the IMEI check then fails, the method
			// returns without saving the IMSI set just above.
			boolean isSaveInfo = false;
			if (StringUtils.isBlank(device.getImsi())) {
				boolean isExist = deviceService.isExistImeiOrImsi(imsi, "imsi");
				// SIM卡IMSI已经被绑定
				if (isExist) {
					return "3:SIM卡IMSI验证失败";
				} else {
					isSaveInfo = true;
					device.setImsi(imsi);
				}
			} else {
				if (!device.getImsi().equals(imsi)) {
					return "3:SIM卡IMSI验证失败";
				}
			}
			if (StringUtils.isBlank(device.getImei())) {
				boolean isExist = deviceService.isExistImeiOrImsi(imei, "imei");
				// 手机IMEI已经被绑定
				if (isExist) {
					return "2:手机IMEI验证失败";
				} else {
					isSaveInfo = true;
					device.setImei(imei);
				}
			} else {
				if (!device.getImei().equals(imei)) {
					return "2:手机IMEI验证失败";
				}
			}
			// Nothing is written when both values were already bound and matched.
			if (isSaveInfo) {
				try {
					deviceService.update(device);
				} catch (Exception e) {
					log.error("保存imei信息出错", e);
					return "6:校验失败，保存信息时出错";
				}
			}
			return "0:" + personStr;
		}
		// Reached for config values outside "0" to "7", which are treated as success.
		return "0:" + personStr;

	}

	/**
	 * Person fields are inserted as they are, with no HTML escaping. Position and police category
	 * are turned into display names through code tables "2011" and "2012".
	 */
	private String transPersonStr(Person person) {
		return new StringBuilder()
				.append("<html>\n")
				.append("<head>\n")
				.append("<meta charset=\"utf-8\">\n")
				.append("<title>用户信息</title>\n")
				.append("\n")
				.append("<style>\n")
				.append(".infolist ul {\n")
				.append("    padding: 0;\n")
				.append("    margin: 0;\n")
				.append("    margin-top: 0.3ex;\n")
				.append("}\n")
				.append("\n")
				.append(".infolist ul li {\n")
				.append("    list-style-type: none; \n")
				.append("    display: inline;\n")
				.append("}\n")
				.append("\n")
				.append("li.key {\n")
				.append("    float: left;\n")
				.append("    width: 5em;\n")
				.append("    color: #606060;\n")
				.append("}\n")
				.append("\n")
				.append("li.key:after {\n")
				.append("    content: \"：\";\n")
				.append("}\n")
				.append("\n")
				.append("li.value {\n")
				.append("    color: #303030;\n")
				.append("}\n")
				.append("</style>\n")
				.append("\n")
				.append("</head>\n")
				.append("\n")
				.append("<body>\n")
				.append("<div class=\"infolist\">\n")
				.append("<ul>\n")
				.append("<li class=\"key\">姓名</li>\n")
				.append("<li class=\"value\">")
				.append(person.getName())
				.append("</li>\n")
				.append("</ul>\n")
				.append("<ul>\n")
				.append("<li class=\"key\">警号</li>\n")
				.append("<li class=\"value\">")
				.append(person.getCode())
				.append("</li>\n")
				.append("</ul>\n")
				.append("<ul>\n")
				.append("<li class=\"key\">职务</li>\n")
				.append("<li class=\"value\">")
				.append(commonCodePbService.getCodeNameByCode(
						person.getPosition(), "2011")).append("</li>\n")
				.append("</ul>\n")
				.append("<ul>\n")
				.append("<li class=\"key\">手机号</li>\n")
				.append("<li class=\"value\">")
				.append(person.getMobile()).append("</li>\n").append("</ul>\n")
				.append("<ul>\n").append("<li class=\"key\">身份证号</li>\n")
				.append("<li class=\"value\">")
				.append(person.getIdentifier()).append("</li>\n")
				.append("</ul>\n").append("<ul>\n")
				.append("<li class=\"key\">警种</li>\n")
				.append("<li class=\"value\">")
				.append(commonCodePbService.getCodeNameByCode(
						person.getPolice(), "2012")).append("</li>\n")
				.append("</ul>\n").append("<ul>\n")
				.append("<li class=\"key\">单位名称</li>\n")
				.append("<li class=\"value\">")
				.append(person.getDepartment().getName()).append("</li>\n")
				.append("</ul>\n").append("<ul>\n")
				.append("<li class=\"key\">单位编号</li>\n")
				.append("<li class=\"value\">")
				.append(person.getDepCode()).append("</li>\n")
				.append("</ul>\n").append("</div>\n").append("</body>\n")
				.append("</html>\n").toString();
	}
	
	/**
	 * Uses the same head and style as transPersonStr but has an empty body, for devices not stored
	 * on this platform.
	 */
	private String transEmptyPersonStr(){
		return "<html>\n" +
			"<head>\n" +
			"<meta charset=\"utf-8\">\n" +
			"<title>用户信息</title>\n" +
			"\n" +
			"<style>\n" +
			".infolist ul {\n" +
			"    padding: 0;\n" +
			"    margin: 0;\n" +
			"    margin-top: 0.3ex;\n" +
			"}\n" +
			"\n" +
			".infolist ul li {\n" +
			"    list-style-type: none; \n" +
			"    display: inline;\n" +
			"}\n" +
			"\n" +
			"li.key {\n" +
			"    float: left;\n" +
			"    width: 5em;\n" +
			"    color: #606060;\n" +
			"}\n" +
			"\n" +
			"li.key:after {\n" +
			"    content: \"：\";\n" +
			"}\n" +
			"\n" +
			"li.value {\n" +
			"    color: #303030;\n" +
			"}\n" +
			"</style>\n" +
			"\n" +
			"</head>\n" +
			"\n" +
			"<body>\n" +
			"</body>\n" +
			"</html>\n";
	}
		
		/**
		 * 验证查询条件是否存在对应的设备，是否可以登陆
		 * @param form 查询条件（imei，imsi）
		 * @return true 可以登陆，否则不能登陆
		 */
		private boolean checkDeviceExist(QueryForm form){
			// Only existence matters, so one row from page 1 is enough.
			Page page = new Page();
			page.setPage(1);
			page.setRp(1);
			
			List<Device> list = deviceService.queryDeviceByImeiImsiIccid(form, page);
			// A null or empty result means no matching device, and the client may not log in.
			if(list != null && list.size() > 0 ){
				return true;
			}
			return false;
		}
}
