package carddata;

import android.content.Context;

import com.belrevo.android.libsupremaac.SupremaAcManager;

import core.AcSettings;
import core.lib.access.engine.card.model.DeviceDataBuilder;

/**
 * The holder's data of the mobile card, read from the card in AcSettings.
 */
public class CardDataHolder {
    private final CardInfo cardInfo = new CardInfo();

    public CardDataHolder(Context context) {
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public static class CardInfo {
        private String department;
        private String name;
        private String siteName;
        private String startDate;
        private String endDate;
        private String email;
        private String format;
        private boolean valid;

        public void reload() {
            DeviceDataBuilder card = AcSettings.getInstance().getCard(false);
            valid = card != null && card.getValue("CARD_DATA") != null;
            department = card == null ? null : card.getValue("DEPARTMENT");
            name = card == null ? null : card.getValue("NAME");
            siteName = card == null ? null : card.getValue("SITE_NAME");
            startDate = card == null ? null : card.getValue("START_DATE_EPOCH");
            endDate = card == null ? null : card.getValue("END_DATE_EPOCH");
            email = card == null ? null : card.getValue("EMAIL");
            format = card == null ? null : card.getValue("FORMAT_CODE");
        }

        public boolean isValid() { return valid; }

        public String getDepartment() { return department; }

        public String getName() { return name; }

        public String getSiteName() { return siteName; }

        public String getStartDate() { return startDate; }

        public String getEndDate() { return endDate; }

        public String getEmail() { return email; }

        public String getFormat() { return format; }
    }
}
