package pams.function.liaoning.service;

public interface RequestPowerService {

	/**
	 * 客户端接口：校验客户端信息（iccid, imei, imsi）
	 * 
	 * @param clientInfo 以";"分隔的客户端信息
	 * @return "状态码:内容" 格式的String，校验通过时内容为用户信息html
	 */
	public String clientVerifyStr(String clientInfo);
}
