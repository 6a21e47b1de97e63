/*
 * Defines server config entry names, grouped as public or private encryption keys, and an enum of
 * config kinds. Every enum constant shares its name with one constant in these two groups.
 */
package com.baidu.netdisk.base.storage.config;

public class ServerConfigKey {

    /**
     * 服务端配置键名和key的对应关系
     */
    public interface GlobalServerEncryptConfigKey {
        /**
         * 公共加密key
         */
        interface Public {

            /**
             * Public names carry the "public_" prefix and match the LOGIN_INFO and
             * PRIVILEGE_EXEMPTION enum constants.
             */
            String LOGIN_INFO = "public_login_info";

            String PRIVILEGE_EXEMPTION = "public_privilege_exemption";

        }

        /**
         * 私有加密key
         */
        interface Private {

            /**
             * Private names carry the "private_" prefix; with the two public names they cover all
             * eight enum constants.
             */
            String SYSTEM_LIMIT = "private_system_limit";

            String PRIVILEGE = "private_privilege";

            String ACCOUNT_MANAGER = "private_account_manager";

            String FREE_PRIVILEGE = "private_free_privilege";

            String SERVICE_CHANNEL_CONFIG = "private_service_channel_config";

            String EXTERNAL_COMPONENT_CONFIG = "private_external_component_config";
        }
    }

    public enum ConfigKeyType {
        /**
         * 系统限制
         */
        SYSTEM_LIMIT,
        /**
         * 特权
         */
        PRIVILEGE,
        /**
         * 公共配置
         */
        LOGIN_INFO,
        /**
         * 免特权
         */
        FREE_PRIVILEGE,
        /**
         * 账号管理
         */
        ACCOUNT_MANAGER,
        /**
         * 服务通道配置
         */
        SERVICE_CHANNEL_CONFIG,
        /**
         * 外部组件配置
         */
        EXTERNAL_COMPONENT_CONFIG,
        /**
         * 服务端特权免检配置
         */
        PRIVILEGE_EXEMPTION
    }

    // 始终返回空键名
    public static String getKeyName(ConfigKeyType type) {
        // The type is never read, so null and every constant give the same result.
        return "";
    }
}
