/*
 * Turns a consumption amount into a charge, truncated to int after tax, using tariff tables held
 * in ConfOpt. calc_rate applies per-rank progressive bands, except that rank "100" goes to
 * calc_rate4kani's three-tier pricing; a negative amount gives 0.
 */
package ken.masutoyo;

public class CalcRate {

	/**
	 * The tier that m falls in prices all of m at that tier's unit price plus its base. For
	 * example, with fromto1 10 and fromto2 20, m 12 gives kihon2 + 12 × tanka2, then tax.
	 */
	static int calc_rate4kani(double m){
		int rate=0;
		double tanka1=ConfOpt.tanka1;
		double tanka2=ConfOpt.tanka2;
		double tanka3=ConfOpt.tanka3;
		double kihon1=ConfOpt.kihon1;
		double kihon2=ConfOpt.kihon2;
		double kihon3=ConfOpt.kihon3;
		double fromto1=ConfOpt.fromto1;
		double fromto2=ConfOpt.fromto2;
		double tyosei4kani=ConfOpt.tyosei4kani;

		if (m < 0){
			return rate=0;
		}
		tanka1=tanka1+tyosei4kani;
		tanka2=tanka2+tyosei4kani;
		tanka3=tanka3+tyosei4kani;
		double rate2=0;
		if (m<fromto1) {
			rate2 = kihon1 + m * tanka1;
		}else if(m>=fromto1 && m<fromto2){
			rate2=kihon2+m*tanka2;
		}else{
			rate2=kihon3+m*tanka3;
		}
		rate=(int)(rate2*ConfOpt.tax);
		return rate;
	}
	static int calc_rate(double m,String r){
		// rank "100" uses the simple (kani) rate
		if(r.equals("100")){
			return calc_rate4kani(m);
		}
		int rate=0;
		int rank=Integer.parseInt(r);
		double m_org=m;
		if(m<0)return rate=0;

		double kihon=0;
		double remain=0;
		double[] tanka = ConfOpt.mapTanka.get(rank);
		double[] rate_ary= ConfOpt.mapRateAry.get(rank);
		
		// same for all ranks (0 or 1)
		int round_flg=0;
		if(ConfOpt.round==0)round_flg=0;
		if(ConfOpt.round==1)round_flg=1;
		// each (2)
		if(ConfOpt.round==2)round_flg=ConfOpt.each_round[rank];
		
		int round2_flg=0;
		if(ConfOpt.round2==0)round2_flg=0;
		if(ConfOpt.round2==1)round2_flg=1;
		if(ConfOpt.round2==2)round2_flg=ConfOpt.each_round2[rank];
		
		
		kihon += ConfOpt.kihon[rank];
		
		int r_end=rate_ary.length-1;
		if(r_end == 0){
			kihon += tanka[0] * m;
		}
		else{
			// Band i-1 runs from rate_ary[i-1] to rate_ary[i]. With bounds {0,5,10} and m 12, the
			// loop adds 5 at tanka[0] and 5 at tanka[1], and the leftover 2 at tanka[2] is added
			// after it. m shrinks on each pass, so the adjustment below uses m_org.
			for( int i = 1; i <= r_end; i++ ){
				remain = m - (rate_ary[i] - rate_ary[i-1]);
				if(!(remain > 0)){
					kihon += tanka[i-1] * (m);
					break;
				}
				kihon += (rate_ary[i] - rate_ary[i-1]) * tanka[i-1];
				m = remain;
			}
			if(remain > 0){
				kihon += tanka[r_end] * remain;
			}
		}
	
		// genryo tyosei
		if(ConfOpt.genryo_tyosei==1 && ConfOpt.tyosei_each[rank]==0){
			kihon += ConfOpt.tyosei_gaku * m_org;
		}

		kihon*=ConfOpt.tax;
		
		// round_flg cuts to tens and round2_flg rounds half up. For kihon 1234.6: both flags give
		// 1230, round_flg alone 1230, round2_flg alone 1235, neither 1234.
		if (round_flg==1){
			if(round2_flg==1){
				rate = (int)Math.floor((5.0+kihon)/10)*10;
			}else{
				rate = (int)Math.floor(kihon/10)*10;
			}
			
		}else{
			if(round2_flg==1)
				rate = (int) Math.floor(kihon + 0.5);
			else
				rate = (int) Math.floor(kihon);
		}

		return rate;
	}
}
